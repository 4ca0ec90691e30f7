/*
 * When run, slides the overlay's zoom-reflow text view out toward the bottom. A
 * ZoomReflowHideListener then sets the view to GONE once the animation ends.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class OverlaySlideOutRunnable implements Runnable {
	public final ViewerOverlay overlay;

	public OverlaySlideOutRunnable(ViewerOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		Animation animZoomReflow = AnimationUtils
				.loadAnimation(this.overlay.getContext(),
						AnimRes.slide_over_to_bottom);
		// The listener is attached before the animation starts so its end callback runs; without
		// it the view would not be hidden after the slide.
		animZoomReflow
				.setAnimationListener(new ZoomReflowHideListener(this));
		this.overlay.mZoomReflowTextView.startAnimation(animZoomReflow);
	}
}
