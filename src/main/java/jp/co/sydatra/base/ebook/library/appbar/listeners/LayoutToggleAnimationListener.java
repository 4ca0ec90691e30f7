package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Enables the layout toggle button again once its flip has ended, so the next tap can switch the
 * layout mode again.
 */
public class LayoutToggleAnimationListener extends AnimatorListenerAdapter {
    public final LayoutToggleListener listener;
    public final View button;

    public LayoutToggleAnimationListener(LayoutToggleListener listener, View button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.setEnabled(true);
    }
}
