/*
 * Dialog cancel listener that, when the dialog is cancelled, sends a local broadcast with the
 * action "forcelogout" through LocalBroadcastManager on the application context. Only receivers
 * registered for that action with LocalBroadcastManager in this app get it.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class LogoutCancelListener implements DialogInterface.OnCancelListener {

    public final StoreActivity.CheckLoginTask owner;
    public LogoutCancelListener(StoreActivity.CheckLoginTask owner) {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialogInterface) {
        Intent intent = new Intent("forcelogout");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(intent);
    }

}
