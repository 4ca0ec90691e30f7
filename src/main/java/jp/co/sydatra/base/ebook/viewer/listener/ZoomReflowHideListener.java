/*
 * Animation end listener used by OverlaySlideOutRunnable: when the slide-out finishes, it sets the
 * overlay's zoom-reflow text view to GONE so it stays hidden and takes no layout space.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.viewer.anim.AnimationEndAdapter;

public class ZoomReflowHideListener extends AnimationEndAdapter {
	public final OverlaySlideOutRunnable slideTask;

	public ZoomReflowHideListener(OverlaySlideOutRunnable slideTask) {
		this.slideTask = slideTask;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		slideTask.overlay.mZoomReflowTextView.setVisibility(View.GONE);
	}
}
