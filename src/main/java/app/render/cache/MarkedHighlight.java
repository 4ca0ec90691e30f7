/*
 * Highlight with a fixed semi-transparent colour and a label. The constructor adds the first
 * rectangle and extend appends more, each to both path and rects, and it stores the caller's RectF
 * objects as given.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.RectF;

import app.gl.math.RgbaColor;

public class MarkedHighlight extends Highlight {

    public static final RgbaColor markColor = RgbaColor.fromArgb(0x800000FF);
    public String label = null;

    public MarkedHighlight(RectF rect, String label) {
        super(markColor);
        path.addRect(rect, Path.Direction.CW);
        this.rects.add(rect);
        this.label = label;
    }

    public void extend(RectF rect) {
        path.addRect(rect, Path.Direction.CW);
        this.rects.add(rect);
    }

    public String getLabel() {
        return label;
    }
}
