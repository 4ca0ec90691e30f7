/*
 * Resizes a view by rewriting its layout params on every frame, with the sizes given as ratios of
 * the view's own size when initialize runs.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    public float endHeight;
    public final float endHeightRatio;
    public float endWidth;
    public final float endWidthRatio;
    public float startHeight;
    public final float startHeightRatio;
    public float startWidth;
    public final float startWidthRatio;
    public final View target;

    /**
     * The arguments come in the order start width, end width, end height, start height.
     */
    public ResizeAnimation(View view, float startWidthRatio, float endWidthRatio, float endHeightRatio, float startHeightRatio) {
        this.target = view;
        this.startWidthRatio = startWidthRatio;
        this.endHeightRatio = endHeightRatio;
        this.endWidthRatio = endWidthRatio;
        this.startHeightRatio = startHeightRatio;
    }

    @Override // android.view.animation.Animation
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        float startHeight = this.startHeight;
        float endHeight = this.endHeight;
        float endWidth = this.endWidth;
        float startWidth = this.startWidth;
        ViewGroup.LayoutParams layoutParams = this.target.getLayoutParams();
        // Height runs from the endHeight value at t = 0 to startHeight at t = 1, while width runs
        // from startWidth to endWidth.
        layoutParams.height = (int) (endHeight + ((startHeight - endHeight) * interpolatedTime));
        layoutParams.width = (int) (startWidth + ((endWidth - startWidth) * interpolatedTime));
        // requestLayout makes the new params take effect on the next layout pass.
        this.target.requestLayout();
    }

    @Override // android.view.animation.Animation
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A 400-pixel-wide view with width ratios 1.0 and 0.5 goes from 400 to 200 pixels, passing
        // 300 at t = 0.5.
        this.endWidth = width * this.endWidthRatio;
        this.startHeight = height * this.startHeightRatio;
        this.startWidth = width * this.startWidthRatio;
        this.endHeight = height * this.endHeightRatio;
    }
}
