/*
 * On a logout broadcast whose status extra is 0, calls nativeMethodFINL and then nativeMethodINIT,
 * in that order, under a lock on this receiver. A missing extra counts as 1 and is ignored.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;

public class LogoutReceiver extends BroadcastReceiver {
    public final ReceiverActivity activity;

    public LogoutReceiver(ReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra("status", 1);
        if (status == 0) {
            synchronized (this) {
                NativeMethodBase.instance.nativeMethodFINL(false);
                NativeMethodBase.instance.nativeMethodINIT(false);
            }
        }
    }
}
