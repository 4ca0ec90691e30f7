package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the sync service on every broadcast, ignoring action and extras.
 */
public class ContextCheckReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public ContextCheckReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EbookApplication.getContentManager().stop(context);
    }

}
