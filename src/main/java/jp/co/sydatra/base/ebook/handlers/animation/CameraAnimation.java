/*
 * Holds public transform values and turns them into a view Transformation. Subclasses set the
 * fields each frame, then call this class's applyTransformation to interpolate alpha, then call
 * applyCameraTransform to write the matrix and alpha into the Transformation. initialize must run
 * first because it records the view size that the scale step uses.
 */
package jp.co.sydatra.base.ebook.handlers.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * このアニメーションを継承し、抽象化された変形アニメーションを実装します。
 */
public class CameraAnimation extends Animation {

    /**
     * Reused every frame; the save and restore around each use keep rotations from building up
     * between frames.
     */
    public final Camera camera;


    public int width   = 0;

    public int height  = 0;

    public float alpha = 1f;

    public float pivotX = 0f;

    public float pivotY = 0f;

    public float scaleX = 1f;

    public float scaleY = 1f;

    public float rotationX = 0f;

    public float rotationY = 0f;

    public float rotationZ = 0f;

    public float translateX = 0f;

    public float translateY = 0f;

    public float depth = 0f;

    public float cameraX = 0f;

    public float cameraY = 0f;

    public float cameraZ = -8f;

    /**
     * A negative fromAlpha or toAlpha turns alpha interpolation off, so alpha keeps its last
     * value.
     */
    public float fromAlpha = -1f;

    public float toAlpha = -1f;


    /**
     * 変形アニメーションを生成します。
     */
    public CameraAnimation() {
        this.camera = new Camera();
    }

    public CameraAnimation setAlphaRange(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        return this;
    }

    @Override
    public void applyTransformation(float time, Transformation trans) {
        super.applyTransformation(time, trans);

        // Example: a range of 0 to 1 at time 0.25 gives alpha 0.25. The value is only stored here
        // and reaches trans later, in applyCameraTransform.
        if (this.fromAlpha >= 0 && this.toAlpha >= 0) {
            this.alpha = (this.fromAlpha + ((this.toAlpha - this.fromAlpha) * time));
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    public void applyCameraTransform(Transformation trans) {
        final Matrix matrix = trans.getMatrix();

        final float width = this.width;
        final float height = this.height;

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;
        // Without any rotation the camera block is skipped and the matrix is left as trans already
        // holds it.
        final boolean is3DRotated = !(rotationX == 0f && rotationY == 0f && rotationZ == 0f);

        if (is3DRotated) {
            Camera camera = this.camera;
            // 3次元変形。
            camera.save();
            // 仮想カメラの位置を変更。
            if (Build.VERSION.SDK_INT >= 12) {
                camera.setLocation(this.cameraX, this.cameraY, this.cameraZ);
            }
            // 仮想カメラの平行移動で奥行きを表現。
            if (this.depth != 0f) {
                camera.translate(0f, 0f, this.depth);
            }

            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            // getMatrix overwrites the whole matrix, so it must come before the pivot, scale and
            // translate steps that follow.
            camera.getMatrix(matrix);
            camera.restore();

            // This shift and the one after it make the rotation turn about the pivot point instead
            // of the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        final boolean isScaled = !(scaleX == 1f && scaleY == 1f);

        if (isScaled) {
            // 重心を維持
            matrix.postScale(scaleX, scaleY);
            // Keeps the pivot still while scaling. With width 200, pivotX 100 and scaleX 1.5,
            // postScale moves x=100 to 150, then this shifts it back by 0.5*100 = 50. A zero width
            // or height gives NaN here.
            matrix.postTranslate(
                    -(pivotX / width) * ((scaleX * width) - width),
                    -(pivotY / height) * ((scaleY * height) - height));
        }

        // 平面移動。
        matrix.postTranslate(this.translateX, this.translateY);

        // 最後に透明度を設定。
        trans.setAlpha(this.alpha);
    }
}
