/*
 * Base for rectangle highlights. Subclasses fill rects, and usually path, with the same
 * rectangles, and draw fills each entry of rects with getColor(). An override of getColor
 * therefore recolours every rectangle, and draw never reads path.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.RectF;

import app.drawing.layer.Layer;
import app.gl.math.RgbaColor;
import app.gl.math.MutableRect;

import java.util.ArrayList;
import java.util.List;

public class Highlight {

    public final RgbaColor color;
    public final Path path = new Path();

    public Highlight(RgbaColor color) {
        // Copies the colour so later changes to the caller's RgbaColor do not reach this highlight.
        this.color = new RgbaColor(color);
    }

    public final ArrayList<RectF> rects = new ArrayList<>();

    public void draw(Layer.LayerCanvas canvas) {
        MutableRect r = new MutableRect();
        for (RectF rect : rects) {
            RgbaColor color = getColor();
            // MutableRect receives left, top, width and height rather than right and bottom.
            r.set(rect.left, rect.top, rect.width(), rect.height());
            canvas.fillRect(color, r);
        }
    }

    public RgbaColor getColor() {
        return color;
    }

    public List<RectF> getRects() {
        return rects;
    }

}
