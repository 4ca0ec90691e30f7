/*
 * Starts a content-manager task of the intent's "type" when that type is positive, throttled
 * through the application's stored start time. Requests with type zero or less only log.
 */
package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.sydatra.base.ebook.util.AppConfig;

public class SyncRequestReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public SyncRequestReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra defaults to 1, so a bare broadcast still starts a task.
        int type = intent.getIntExtra("type", 1);
        boolean requestForce = intent.getBooleanExtra("force", false);
        if(type > 0){
            long current = System.currentTimeMillis();
            // Unless forced, ignore requests within 10 seconds of the previous one.
            if (requestForce || EbookApplication.getStartTime(app) + 10000L <= current) {
                // The timestamp changes only when a task starts; with a stored time of 50,000, a
                // request at 55,000 is skipped and one at 60,000 runs.
                EbookApplication.setStartTime(app, current);
                // The sync order is set before startTask so the new task uses it.
                EbookApplication.getContentManager().setSyncOrder(AppConfig.syncOrder);
                EbookApplication.getContentManager().startTask(type);
            } else {
                Log.d("login", "recieve sync reqest cancelled");
                return;
            }
        }
        Log.d("login", "recieve sync reqest broadcast");
    }
}
