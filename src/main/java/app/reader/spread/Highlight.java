/*
 * Presents an InkLayer.Stroke as a PageAnnotation over a fixed index range. Part count, parts,
 * color and scale are read from the stroke on each call, so they follow later edits to it; it
 * never reports an underline.
 */
package app.reader.spread;

import app.reader.page.annotation.PageAnnotation;

public class Highlight implements PageAnnotation {
    public final InkLayer.Stroke stroke;
    public final long startIndex;
    public final long endIndex;

    public Highlight(InkLayer.Stroke stroke, long startIndex, long endIndex) {
        this.stroke = stroke;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public boolean isUnderLine() {
        return false;
    }

    @Override
    public float getScale() {
        return InkLayer.Stroke.getWidth(stroke);
    }

    @Override
    public int getPartCount() {
        return InkLayer.Stroke.getSegments(stroke).size();
    }

    @Override
    public int getDrawColor() {
        return InkLayer.Stroke.getPaint(stroke).getColor();
    }

    @Override
    public long getEndIndex() {
        return this.endIndex;
    }

    @Override
    public long getStartIndex() {
        return this.startIndex;
    }

    /**
     * Parts are the stroke's BezierPath segments cast to AnnotationPart; an index outside 0 to
     * getPartCount()-1 throws from the list.
     */
    @Override
    public PageAnnotation.AnnotationPart getPart(int index) {
        return (PageAnnotation.AnnotationPart)InkLayer.Stroke.getSegments(stroke).get(index);
    }
}
