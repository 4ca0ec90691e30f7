/*
 * Fades the lock button from its current alpha to fully transparent over 300 ms, with
 * FadeOutListener attached to the animation; BaseActivity posts it two seconds after showing the
 * button.
 */
package jp.co.sydatra.base.ebook;

import android.animation.ObjectAnimator;

public class FadeOutRunnable implements Runnable {


	public final BaseActivity activity;

	public FadeOutRunnable(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		float currentAlpha = BaseActivity.getLockButton(activity).getAlpha();
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(BaseActivity.getLockButton(activity), "alpha", currentAlpha, 0f);
		fadeOut.setDuration(300).addListener(new FadeOutListener(this));
		fadeOut.start();
	}
}
