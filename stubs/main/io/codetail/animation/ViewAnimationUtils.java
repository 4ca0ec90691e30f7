package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for ViewAnimationUtils of CircularReveal (io.codetail), which no registry we reach
 * serves: hands the circular reveal on to the platform's android.view.ViewAnimationUtils.
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
