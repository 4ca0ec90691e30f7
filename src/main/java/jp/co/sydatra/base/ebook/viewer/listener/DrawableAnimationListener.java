package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Swaps the top compound drawable of a TextView to the stored icon resource. This happens each
 * time the animation repeats. The start and end callbacks do nothing, so the icon changes only if
 * the animation repeats.
 */
public class DrawableAnimationListener implements Animation.AnimationListener {
    public final ViewerSettingsPopup owner;
    public final TextView textView;
    public final int iconRes;

    public DrawableAnimationListener(ViewerSettingsPopup popup, TextView textView, int iconRes) {
        this.owner = popup;
        this.textView = textView;
        this.iconRes = iconRes;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Zeros for left, right and bottom clear those drawables, so only the top icon remains.
        this.textView.setCompoundDrawablesWithIntrinsicBounds(0, this.iconRes, 0, 0);
    }
}
