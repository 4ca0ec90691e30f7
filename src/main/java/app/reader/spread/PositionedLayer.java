/*
 * Content-free layer whose bounds can be moved while their size is kept; updatePosition sets the
 * new origin inside a Choreographer scope with running set to false, then flushes the
 * Choreographer.
 */
package app.reader.spread;

import app.animation.Choreographer;
import app.drawing.layer.EmptyLayer;
import app.gl.math.Point2;
import app.gl.math.Rect2;

public class PositionedLayer extends EmptyLayer {
    public Point2 getOrigin() {
        return getBounds2().getPosition();
    }

    public void setPosition(float x, float y) {
        setBounds(new Rect2(new Point2(x, y), getBounds2().getSize()));
    }

    public void updatePosition(float x, float y) {
        Choreographer.createScope().setRunning(false);
        setPosition(x, y);
        Choreographer.flush();
    }
}
