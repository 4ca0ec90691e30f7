/*
 * Annotation shape holding three immutable points linked to a BezierPath. getPoints builds a new
 * array of new PointF objects on each call, so callers can change what they receive without
 * touching the stored floats.
 */
package app.path.bezier;

import android.graphics.PointF;

import app.reader.page.annotation.PageAnnotation;

public class ThreePointShape implements PageAnnotation.AnnotationShape {
    public final BezierPath owner;
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;
    public final float x3;
    public final float y3;

    public ThreePointShape(BezierPath owner, float x1, float y1, float x2, float y2, float x3, float y3) {
        this.owner = owner;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    @Override
    public PointF[] getPoints() {
        PointF[] points = new PointF[3];
        points[0] = new PointF(x1, y1);
        points[1] = new PointF(x2, y2);
        points[2] = new PointF(x3, y3);
        return points;
    }

    @Override
    public int getType() {
        // Code 2 sets this apart from the one- and two-point shapes, which report 0 and 1.
        return 2;
    }
}
