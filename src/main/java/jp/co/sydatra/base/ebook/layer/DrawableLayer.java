/*
 * Draws a Drawable stretched over the layer's presentation rectangle and clipped to that
 * rectangle.
 */
package jp.co.sydatra.base.ebook.layer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.layer.Layer;

public class DrawableLayer extends Layer {
    public final float[] rect = new float[4];
    public Drawable drawable;
    public final Rect bounds = new Rect();

    public void setDrawable(Drawable d) {
        drawable = d;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (drawable != null) {
            getPresentation().copyInto(rect);
            // The casts truncate toward zero: x 10.7 and width 5.6 give left 10 and right (int)
            // 16.3 = 16.
            bounds.set((int) rect[0], (int) rect[1],
                    (int) (rect[0] + rect[2]), (int) (rect[1] + rect[3]));
            drawable.setBounds(bounds);

            // save and restore bracket the clip so it does not carry over into later drawing on
            // this canvas.
            canvas.save();
            canvas.clipRect(bounds);

            drawable.draw(canvas);

            canvas.restore();
        }
    }
}
