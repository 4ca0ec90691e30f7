/*
 * Cancel handler for a dialog of the login check task. It sends a local "forcelogout" intent
 * through LocalBroadcastManager on the application context, so only receivers in this process get
 * it.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LogoutCancelListener implements DialogInterface.OnCancelListener {

    public final LibraryActivity.LoginCheckTask owner;
    
    public LogoutCancelListener(LibraryActivity.LoginCheckTask owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        Intent logout = new Intent("forcelogout");
        LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(logout);
    }
    
}
