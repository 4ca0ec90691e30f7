/*
 * Annotation shape holding two immutable points linked to a BezierPath; each getPoints call
 * returns a fresh two-element array in constructor order.
 */
package app.path.bezier;

import android.graphics.PointF;

import app.reader.page.annotation.PageAnnotation;

public class TwoPointShape implements PageAnnotation.AnnotationShape {
    public final BezierPath owner;
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public TwoPointShape(BezierPath owner, float x1, float y1, float x2, float y2) {
        this.owner = owner;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public PointF[] getPoints() {
        PointF[] points = new PointF[2];
        points[0] = new PointF(x1, y1);
        points[1] = new PointF(x2, y2);
        return points;
    }

    @Override
    public int getType() {
        // Code 1 sits between the single-point shape's 0 and the three-point shape's 2.
        return 1;
    }
}
