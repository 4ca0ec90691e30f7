/*
 * Forwards each frame of a float ValueAnimator to the wrapped view as its progress value, so a
 * view implementing ProgressTarget can redraw an arc or fill as the animation runs.
 */
package jp.co.sydatra.base.ebook.arcstack;

import android.animation.ValueAnimator;
import android.view.View;

import jp.co.sydatra.base.ebook.view.widget.recycler.LArcStackLayoutManager;

public class ArcProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final LArcStackLayoutManager layoutManager;
    public final View view;

    public ArcProgressListener(LArcStackLayoutManager manager, View view) {
        layoutManager = manager;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, and the view must
        // implement ProgressTarget; otherwise one of these casts throws ClassCastException.
        float progress = (float) animation.getAnimatedValue();
        ((ProgressTarget) view).setProgress(progress);
    }
}
