/*
 * Android Paint that also carries a PaintStyle in save, null until set, returned by getPaintStyle.
 */
package app.render.style;

import android.graphics.Paint;

public class StyledPaint extends Paint {

    public PaintStyle save = null;

    public StyledPaint() {
        super();
    }

    public StyledPaint(int flags) {
        super(flags);
    }

    public PaintStyle getPaintStyle() {
        return save;
    }

}
