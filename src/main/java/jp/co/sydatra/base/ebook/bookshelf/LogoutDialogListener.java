/*
 * Click handler for a dialog of the login check task. Every button, whatever its which value,
 * sends a local "forcelogout" intent through LocalBroadcastManager on the application context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

    public final LibraryActivity.LoginCheckTask owner;
    
    public LogoutDialogListener(LibraryActivity.LoginCheckTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent logout = new Intent("forcelogout");
        LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(logout);
    }

}
