/*
 * Logs every system UI visibility change. When the flags become 0, it posts the given action on
 * the view to run 500 milliseconds later.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public final class SystemUiHideListener
        implements View.OnSystemUiVisibilityChangeListener {

    public final View view;
    public final Runnable action;


    public SystemUiHideListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    	HyBookLogger.logDebug(ViewerOverlay.class, "onSystemUiVisibilityChange: " + visibility);
        // A value of 0 means no system UI hide flags are set, so the bars are visible again.
        if (0 == visibility) {
            view.postDelayed(action, 500);
        }
    }

}
