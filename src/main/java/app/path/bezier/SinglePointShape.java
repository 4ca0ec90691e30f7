/*
 * Annotation shape holding one immutable point linked to a BezierPath; getPoints builds a new
 * one-element PointF array on each call, and getType reports code 0.
 */
package app.path.bezier;

import android.graphics.PointF;

import app.reader.page.annotation.PageAnnotation;

public class SinglePointShape implements PageAnnotation.AnnotationShape {
    public final BezierPath owner;
    public final float x;
    public final float y;

    public SinglePointShape(BezierPath owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public PointF[] getPoints() {
        return new PointF[] { new PointF(x, y) };
    }

    @Override
    public int getType() {
        return 0;
    }
}
