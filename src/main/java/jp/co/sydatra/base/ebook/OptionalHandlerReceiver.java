/*
 * On any broadcast, unbinds the cache manager from the receiving context; when no cache manager
 * exists, the null check turns the broadcast into a no-op.
 */
package jp.co.sydatra.base.ebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OptionalHandlerReceiver extends BroadcastReceiver {

    public final EbookApplication app;

    public OptionalHandlerReceiver(EbookApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (EbookApplication.getCacheManager() != null) {
            EbookApplication.getCacheManager().unbind(context);
        }
    }

}
