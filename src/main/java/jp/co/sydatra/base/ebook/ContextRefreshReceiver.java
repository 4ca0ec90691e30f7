/*
 * Reaches the downloader through the static EbookApplication.getAppState() and passes it the
 * Context the broadcast arrives with; the constructor only stores the application in app.
 */
package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the downloader on every broadcast without reading the intent.
 */
public class ContextRefreshReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public ContextRefreshReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EbookApplication.getAppState().stopDownload(context);
    }
}
