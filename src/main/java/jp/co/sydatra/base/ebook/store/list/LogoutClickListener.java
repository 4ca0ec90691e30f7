/*
 * Dialog click listener that sends the same "forcelogout" local broadcast as the cancel listener
 * for a click on any button, because the which argument is not checked. Delivery goes only to
 * receivers registered with LocalBroadcastManager in this app.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class LogoutClickListener implements DialogInterface.OnClickListener {

    public final StoreActivity.CheckLoginTask owner;
    public LogoutClickListener(StoreActivity.CheckLoginTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("forcelogout");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(intent);
    }

}
