/*
 * Hides the overlay's navigation text view. GONE also gives up the view's layout space, unlike
 * INVISIBLE.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class HideNavigationRunnable implements Runnable {
    public final ViewerOverlay overlay;

    public HideNavigationRunnable(ViewerOverlay viewerOverlay) {
        this.overlay = viewerOverlay;
    }

    @Override
    public void run() {
        this.overlay.mNavigationTextView.setVisibility(View.GONE);
    }
}
