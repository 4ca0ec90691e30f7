/*
 * Serves as the end listener of a fade-out animation and reaches the activity through the owning
 * runnable's activity field.
 */
package jp.co.sydatra.base.ebook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the lock button once its fade-out has ended.
 */
public class FadeOutListener extends AnimatorListenerAdapter {
	public final FadeOutRunnable owner;

	public FadeOutListener(FadeOutRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// GONE also frees the button's layout space.
		BaseActivity.getLockButton(owner.activity).setVisibility(View.GONE);
	}
}
