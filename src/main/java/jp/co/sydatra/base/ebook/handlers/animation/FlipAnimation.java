/*
 * Builds quarter-turn flips on top of CameraAnimation. create picks a subclass by type; each frame
 * that subclass sets a rotation and a matching offset from the time, interpolates alpha, then
 * writes the matrix. Types 1 and 2 turn about the X axis from a top or bottom pivot, and types 3
 * and 4 turn about the Y axis from a left or right pivot. reverse runs the motion from a quarter
 * turn back to rest.
 */
package jp.co.sydatra.base.ebook.handlers.animation;

import android.view.animation.Transformation;

/**
 * 90度回転してめくる変形アニメーションです。
 */
public class FlipAnimation extends CameraAnimation {
    public final int type;

    public final boolean reverse;

    /**
     * 変形アニメーションを生成します。
     *
     * @param type     変形タイプ(1〜4)。それ以外ならnullを返します。
     * @param reverse  アニメーション方向が 反転ならtrue
     * @param duration 変形アニメーションにかける時間(ms) ex) 100, 200
     */
    public static FlipAnimation create(int type, boolean reverse, long duration) {
        switch (type) {
            case 1:
            case 2:
                return new FlipHorizontalAnimation(type, reverse, duration);
            case 3:
            case 4:
                return new FlipVerticalAnimation(type, reverse, duration);
        }

        // Any other type gives null, so callers must check the result.
        return null;
    }

    public FlipAnimation(int type, boolean reverse, long duration) {
        this.type = type;
        this.reverse = reverse;
        this.setDuration(duration);
    }

    @Override
    public CameraAnimation setAlphaRange(float fromAlpha, float toAlpha) {
        // Non-reversed flips swap the two values. setAlphaRange(0, 1) fades from 1 to 0 going
        // forward and from 0 to 1 when reversed.
        super.setAlphaRange((this.reverse ? fromAlpha : toAlpha), (this.reverse ? toAlpha : fromAlpha));
        return this;
    }

    private static class FlipHorizontalAnimation extends FlipAnimation {

        public FlipHorizontalAnimation(int type, boolean reverse, long duration) {
            super(type, reverse, duration);
        }

        @Override
        public void applyTransformation(float time, Transformation trans) {
            // The forward ratio goes from 0 to 1 and the reverse ratio from -1 to 0; type 2
            // negates it. Type 1 forward at time 0.5 gives 45 degrees and a shift up by half the
            // height.
            float ratio = (this.reverse ? (time - 1f) : time);
            ratio *= (this.type == 2 ? -1f : 1f);
            this.rotationX = +90f * ratio;

            this.translateY = -ratio * this.height;

            // Alpha must be interpolated before applyCameraTransform copies it into trans.
            super.applyTransformation(time, trans);

            applyCameraTransform(trans);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.pivotX = width * 0.5f;
            // The pivot is the top edge for type 1 reversed or type 2 forward, and the bottom edge
            // otherwise.
            this.pivotY = (this.reverse == (this.type == 1) ? 0 : height);
        }
    }

    private static class FlipVerticalAnimation extends FlipAnimation {

        public FlipVerticalAnimation(int type, boolean reverse, long duration) {
            super(type, reverse, duration);
        }

        @Override
        public void applyTransformation(float time, Transformation trans) {
            float ratio = (this.reverse ? (time - 1f) : time);
            ratio *= -1f;
            // Type 3 forward at time 1 gives ratio -1: -90 degrees about Y and a shift left by the
            // full width. Type 4 mirrors both.
            ratio *= (this.type == 4 ? -1f : 1f);

            this.rotationY = +90f * ratio;

            this.translateX = ratio * this.width;

            super.applyTransformation(time, trans);

            applyCameraTransform(trans);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.pivotX = (this.reverse == (this.type == 3) ? 0 : width);
            this.pivotY = height * 0.5f;
            // Camera distance grows with width; width 800 puts the camera at z -12.
            this.cameraZ = -width * 0.015f;
        }
    }
}
