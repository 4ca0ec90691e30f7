/*
 * Fills the layer's bounds rectangle with the shader given to setGradient; with no shader the
 * paint uses its default color.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;

import app.layer.Layer;

public class GradientLayer extends Layer {
    public final Paint paint = new Paint();
    public final float[] rect = new float[4];

    public void setGradient(LinearGradient lg) {
        paint.setShader(lg);
    }

    @Override
    public void drawContent(Canvas canvas) {
        getBounds(rect);
        // Bounds are left, top, width, height, so width and height are added to get right and
        // bottom.
        canvas.drawRect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], paint);
    }
}
