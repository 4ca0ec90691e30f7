/*
 * Runs the circular reveal for a RevealPopupWindow. It is posted to the container, so it runs
 * after the show call returns and can read the screen positions and measured sizes of the
 * container and the anchor.
 */
package jp.co.sydatra.base.ebook.popup;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class RevealAnimationRunnable implements Runnable {
    public final RevealPopupWindow popup;
    public final ViewGroup container;
    public final View anchor;

    public RevealAnimationRunnable(RevealPopupWindow popup, ViewGroup container, View anchor) {
        this.popup = popup;
        this.container = container;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // If the container is not attached when this posted task runs, for example because the
        // popup was already dismissed, nothing is animated.
        if (!ViewCompat.isAttachedToWindow(container)) return;

        int[] location = new int[2];
        int[] location2 = new int[2];
        container.getLocationOnScreen(location);
        anchor.getLocationOnScreen(location2);

        // Reveal from the anchor's centre out to the farthest corner of the container
        int cx = location2[0] - location[0] + anchor.getWidth() / 2;
        int cy = location2[1] - location[1] + anchor.getHeight() / 2;
        // Example: a container at (100,200) measuring 300x400 and an anchor at (150,260) sized
        // 40x20 give cx=70 and cy=70, so r=hypot(230,330), about 402.
        float r = (float) Math.hypot(Math.max(cx, container.getMeasuredWidth() - cx), Math.max(cy, container.getMeasuredHeight() - cy));
        // Animates the container's first child, which is the inflated layout, growing from radius
        // 0.
        Animator reveal = io.codetail.animation.ViewAnimationUtils.createCircularReveal(container.getChildAt(0), cx, cy, 0, r);
        reveal.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
        reveal.setDuration(300);
        reveal.start();
    }

}
