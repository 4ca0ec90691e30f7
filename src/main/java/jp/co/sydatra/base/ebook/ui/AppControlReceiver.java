/*
 * On each broadcast with a non-empty "control" extra, saves the value through AppControlManager
 * and re-initialises app control only when the save reports a change.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.AppControlManager;

public class AppControlReceiver extends BroadcastReceiver {
    public final ReceiverActivity activity;

    public AppControlReceiver(ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The lock on this receiver keeps one delivery's save and init from interleaving with
        // another's.
        synchronized (this) {
            String appControl = intent.getStringExtra("control");
            if (appControl != null && appControl.length() > 0) {
                AppControlManager appControlManager = new AppControlManager();
                if (appControlManager.saveControlIfChanged(appControl, activity)) {
                    appControlManager.init(activity);
                }
            }
        }
    }
}
