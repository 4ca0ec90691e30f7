/*
 * Reloads the application-wide content manager each time a broadcast reaches this receiver.
 * Nothing in the intent is read, so every delivery triggers a full reload.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;

public class DbUpdateReceiver extends BroadcastReceiver {
    public final ReceiverActivity activity;

    public DbUpdateReceiver(ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EbookApplication.getContentManager().reload();
    }
}
