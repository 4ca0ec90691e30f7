/*
 * Turns a view half a revolution about its vertical centre line, by default over one second, with
 * perspective and a dip away from the viewer mid-turn. The forward flag picks the incoming half,
 * rotating 180 to 360 degrees while fading in, or the outgoing half, rotating 0 to 180 while
 * fading out. Each frame builds a 4x4 matrix, folds it into the 3x3 Transformation matrix, and
 * uses the size stored by initialize.
 */
package jp.co.sydatra.base.ebook.ui;

import android.opengl.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    public boolean forward = true;
    public int width = 0;
    public int height = 0;

    public FlipAnimation(boolean forward) {
        this.forward = forward;
        setDuration(1000L);
    }

    public final void applyFlipIn(float interpolatedTime, Transformation transformation) {
        // Column-major 4x4. Index 11 (row 3, column 2) makes w' = 1 - z / (2 * width), which
        // shrinks points turned away from the viewer.
        float[] matrixValues = new float[16];
        Matrix.setIdentityM(matrixValues, 0);
        // Perspective term based on the view width
        matrixValues[11] = -1.0f / (this.width * 2.0f);
        // The z offset is -width/2 * sin(pi * t): zero at both ends and deepest at t = 0.5.
        // android.opengl.Matrix multiplies on the right, so this offset applies to each point
        // after the rotation.
        Matrix.translateM(matrixValues, 0, 0.0f, 0.0f, (float) (-this.width / 2.0f * Math.sin(interpolatedTime * 3.141592653589793d)));
        // Starts at 180 degrees, with the back facing out, and ends at 360, facing front.
        Matrix.rotateM(matrixValues, 0, (interpolatedTime * 180.0f) + 180.0f, 0.0f, 1.0f, 0.0f);
        // Moves the view centre to the origin so rotation and perspective act about it; the
        // postTranslate below moves it back.
        Matrix.translateM(matrixValues, 0, -this.width / 2.0f, -this.height / 2.0f, 0.0f);
        android.graphics.Matrix matrix = transformation.getMatrix();
        float[] values = new float[9];
        // Copies rows and columns 0, 1 and 3 into the row-major 3x3 array, dropping z but keeping
        // the perspective row.
        values[0] = matrixValues[0];
        values[1] = matrixValues[4];
        values[2] = matrixValues[12];
        values[3] = matrixValues[1];
        values[4] = matrixValues[5];
        values[5] = matrixValues[13];
        values[6] = matrixValues[3];
        values[7] = matrixValues[7];
        values[8] = matrixValues[15];
        matrix.setValues(values);
        transformation.getMatrix().postTranslate(this.width / 2.0f, this.height / 2.0f);
        transformation.setTransformationType(Transformation.TYPE_BOTH);
        // Alpha stays 0 for the first half and then rises, so t = 0.75 gives 0.5.
        transformation.setAlpha(Math.max((interpolatedTime * 2.0f) - 1.0f, 0.0f));
    }

    public final void applyFlipOut(float interpolatedTime, Transformation transformation) {
        float[] matrixValues = new float[16];
        Matrix.setIdentityM(matrixValues, 0);
        // Perspective term based on the view width
        matrixValues[11] = -1.0f / (this.width * 2.0f);
        Matrix.translateM(matrixValues, 0, 0.0f, 0.0f, (float) (-this.width / 2.0f * Math.sin(interpolatedTime * 3.141592653589793d)));
        Matrix.rotateM(matrixValues, 0, interpolatedTime * 180.0f, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(matrixValues, 0, -this.width / 2.0f, -this.height / 2.0f, 0.0f);
        android.graphics.Matrix matrix = transformation.getMatrix();
        float[] values = new float[9];
        values[0] = matrixValues[0];
        values[1] = matrixValues[4];
        values[2] = matrixValues[12];
        values[3] = matrixValues[1];
        values[4] = matrixValues[5];
        values[5] = matrixValues[13];
        values[6] = matrixValues[3];
        values[7] = matrixValues[7];
        values[8] = matrixValues[15];
        matrix.setValues(values);
        transformation.getMatrix().postTranslate(this.width / 2.0f, this.height / 2.0f);
        transformation.setTransformationType(Transformation.TYPE_BOTH);
        // Alpha falls from 1 to 0 over the first half (t = 0.25 gives 0.5) and stays 0 after that.
        transformation.setAlpha(Math.max(1.0f - (interpolatedTime * 2.0f), 0.0f));
    }

    @Override // android.view.animation.Animation
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (this.forward) {
            applyFlipIn(interpolatedTime, transformation);
        } else {
            applyFlipOut(interpolatedTime, transformation);
        }
    }

    @Override // android.view.animation.Animation
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }
}
