package jp.co.sydatra.base.ebook.viewer.anim;

import android.view.animation.Animation;

/**
 * Animation listener whose subclasses handle only the end of the animation.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
