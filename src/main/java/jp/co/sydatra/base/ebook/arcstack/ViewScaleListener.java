/*
 * Applies each frame of a float ValueAnimator to a view as equal X and Y scale, so the view grows
 * or shrinks uniformly about its pivot while the animation runs.
 */
package jp.co.sydatra.base.ebook.arcstack;

import android.animation.ValueAnimator;
import android.view.View;

import jp.co.sydatra.base.ebook.view.widget.recycler.LArcStackLayoutManager;

public class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final LArcStackLayoutManager layoutManager;
    public final View view;

    public ViewScaleListener(LArcStackLayoutManager manager, View view) {
        layoutManager = manager;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, as ValueAnimator.ofFloat gives; an int animator
        // makes this cast fail. A value of 1 shows the view at its natural size.
        float scale = (Float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
