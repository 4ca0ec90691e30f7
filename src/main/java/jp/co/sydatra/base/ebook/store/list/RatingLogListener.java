/*
 * Event listener that overrides only onFlagChanged. It writes the status code and message to the
 * debug log under the tag RatingResult and ignores the success flag and event; other callbacks
 * come unchanged from EmptyEbookListener.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.util.Log;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class RatingLogListener extends EmptyEbookListener {

    public final StoreActivity activity;

    public RatingLogListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagChanged(boolean success, int status, String message, EventObject event) {
        Log.d("RatingResult", "status: " + status + " / message: " + message);
    }

}
