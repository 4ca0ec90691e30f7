/*
 * Receives broadcasts, but its onReceive body is empty, so each intent is dropped.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
