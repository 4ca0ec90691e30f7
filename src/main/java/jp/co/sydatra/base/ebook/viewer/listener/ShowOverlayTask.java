/*
 * Runnable that, when run, calls FullscreenHelper.applySystemUi on the stored activity with false.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.app.Activity;

public final class ShowOverlayTask
        implements Runnable {

    public final Activity activity;


    public ShowOverlayTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FullscreenHelper.applySystemUi(activity, false);
    }

}
