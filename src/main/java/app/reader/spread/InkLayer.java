/*
 * Keeps the ink highlights of one page and draws them, lets the user draw a new stroke, and finds
 * which highlight a touch hits. Annotations from setHighlights are filtered against visibleRange
 * into visibleStrokes by rebuildVisible, which reruns when either changes. Points entered through
 * startStroke and appendStroke are stored divided by the layer's width and height, and draw scales
 * every stroke back by the layer size. The mode field selects input: 0 allows hitTest, 1 lets the
 * stroke methods build currentStroke, and 2 covers the layer with a fixed color.
 */
package app.reader.spread;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import app.animation.Clock;
import app.ebook.layout.PageLayout;
import app.engine.core.animation.layer.drawing.CachedLayer;
import app.gl.math.Size;
import app.path.bezier.BezierPath;
import app.reader.page.annotation.PageAnnotation;
import jp.co.sydatra.ebook.core.renderer.Renderer;

public class InkLayer extends CachedLayer {
    /**
     * setMode accepts any int and redraws; values other than 0, 1 and 2 turn off both hit-testing
     * and stroke input and add nothing in drawContent.
     */
    public int mode = 0;
    /**
     * Own copy of the annotations from setHighlights; hitTest reports a hit's index in this list
     * as the annotation id.
     */
    public final List<PageAnnotation> highlights = new ArrayList();
    /**
     * Strokes rebuilt from highlights that pass the range test, in list order; later entries draw
     * on top and are tested first by hitTest.
     */
    public final List<Stroke> visibleStrokes = new ArrayList();
    /**
     * Stroke being drawn or edited in mode 1; its open segment is the selectedSegment until
     * finishStroke appends it.
     */
    public InkLayer.Stroke currentStroke;
    public InkLayer.Stroke selectedStroke;
    public PageLayout visibleRange = null;

    public InkLayer() {
        this.currentStroke = new InkLayer.Stroke();
        this.selectedStroke = null;
    }

    public synchronized void clearSelection() {
        this.selectedStroke = null;
        this.invalidate();
        this.setNeedsDisplay();
    }

    /**
     * Appends the smooth() result of the open segment to the stroke's segments and closes it; with
     * no open segment, or outside mode 1, the call does nothing.
     */
    public synchronized void finishStroke() {
        if (this.mode == 1 && Stroke.getSelectedSegment(this.currentStroke) != null) {
            Stroke.getSegments(this.currentStroke).add(Stroke.getSelectedSegment(this.currentStroke).smooth());
            Stroke.setSelectedSegment(this.currentStroke, null);
            this.invalidate();
            this.setNeedsDisplay();
        }

    }

    /**
     * Requires visibleRange to be set, since it is read without a null check.
     */
    public PageAnnotation getCurrentHighlight() {
        // A page layout's end timestamp holds the page's first character and its start timestamp
        // a later offset (RenriRoRenderer.getPageLayout), so end comes first here.
        return this.currentStroke.createHighlight(this.visibleRange.getEndTimestamp(), this.visibleRange.getStartTimestamp());
    }

    /**
     * Recreates every Stroke, so the selection cannot survive by identity; it is carried over by
     * comparing the previous selection's annotation with each kept one through isSameContent, and
     * the last match wins. With no match the selection ends up null.
     */
    public final synchronized void rebuildVisible() {
        this.visibleStrokes.clear();
        PageAnnotation highlight = null;
        if (this.selectedStroke != null) {
            highlight = Stroke.getHighlight(this.selectedStroke);
            this.selectedStroke = null;
        }

        if (this.visibleRange != null) {
            long endIndex = this.visibleRange.getEndTimestamp();
            long startIndex = this.visibleRange.getStartTimestamp();
            Iterator iterator = this.highlights.iterator();

            while(iterator.hasNext()) {
                PageAnnotation h = (PageAnnotation)iterator.next();
                // Keeps annotations with parts whose start is at most the range's start timestamp
                // and whose end is at least its end timestamp: with end 100 and start 200, a
                // highlight 150..300 is kept and 250..300 is not.
                if (h.getPartCount() > 0 && h.getStartIndex() <= startIndex && endIndex <= h.getEndIndex()) {
                    this.visibleStrokes.add(new InkLayer.Stroke(h));
                    if (highlight != null && isSameContent(h, highlight)) {
                        this.selectedStroke = new InkLayer.Stroke(h);
                        Stroke.getPaint(this.selectedStroke).setAlpha(255);
                    }
                }
            }
        }

        this.invalidate();
        this.setNeedsDisplay();
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.invalidate();
        this.setNeedsDisplay();
    }

    /**
     * Opens a segment in mode 1 at the point divided by the layer size, so (300, 400) on a 600x800
     * layer is stored as (0.5, 0.5). On an empty layer nothing opens, and appendStroke then
     * ignores moves too.
     */
    public synchronized void startStroke(PointF point) {
        if (this.mode == 1) {
            Size size = this.getBounds2().getSize();
            if (size.getWidth() > 0.0F && size.getHeight() > 0.0F) {
                float x = point.x / size.getWidth();
                float y = point.y / size.getHeight();
                Stroke.setSelectedSegment(this.currentStroke, new BezierPath());
                Stroke.getSelectedSegment(this.currentStroke).moveTo(x, y);
                this.invalidate();
                this.setNeedsDisplay();
            }
        }

    }

    public void setVisibleRange(PageLayout visibleRange) {
        this.visibleRange = visibleRange;
        this.rebuildVisible();
    }

    /**
     * Copies the given elements, so later changes to the caller's list are not seen; null just
     * empties the list.
     */
    public void setHighlights(List<? extends PageAnnotation> highlights) {
        this.highlights.clear();
        if (highlights != null) {
            this.highlights.addAll(highlights);
        }

        this.rebuildVisible();
    }

    /**
     * Replaces the current stroke outright, dropping any open segment; a given highlight is loaded
     * part by part through Stroke(highlight).
     */
    public synchronized void setCurrentHighlight(PageAnnotation highlight) {
        if (highlight != null) {
            this.currentStroke = new InkLayer.Stroke(highlight);
        } else {
            this.currentStroke = new InkLayer.Stroke();
        }

        this.invalidate();
        this.setNeedsDisplay();
    }

    /**
     * Extends the open segment with a line to the normalized point; without a prior startStroke
     * the call is ignored.
     */
    public synchronized void appendStroke(PointF point) {
        if (this.mode == 1 && Stroke.getSelectedSegment(this.currentStroke) != null) {
            Size size = this.getBounds2().getSize();
            if (size.getWidth() > 0.0F && size.getHeight() > 0.0F) {
                float x = point.x / size.getWidth();
                float y = point.y / size.getHeight();
                Stroke.getSelectedSegment(this.currentStroke).lineTo(x, y);
                this.invalidate();
                this.setNeedsDisplay();
            }
        }

    }

    /**
     * Works only in mode 0. Walks visibleStrokes from last to first so the stroke drawn on top
     * wins, selects a full-alpha copy of it and returns a link at the truncated point; on a miss
     * the selection is cleared and null returned.
     */
    public synchronized Renderer.PageLink hitTest(PointF point, boolean collectOnly) {
        if (this.mode != 0) {
            return null;
        } else {
            Size size = this.getBounds2().getSize();
            float width = size.getWidth();
            float height = size.getHeight();
            if (!(width > 0.0F) || !(height > 0.0F)) {
                this.selectedStroke = null;
                return null;
            } else {
                ListIterator iter = this.visibleStrokes.listIterator(this.visibleStrokes.size());

                InkLayer.Stroke stroke;
                do {
                    if (!iter.hasPrevious()) {
                        this.selectedStroke = null;
                        this.invalidate();
                        this.setNeedsDisplay();
                        return null;
                    }

                    stroke = (InkLayer.Stroke)iter.previous();
                } while(!stroke.hitTest(point, width, height));

                this.selectedStroke = new InkLayer.Stroke(Stroke.getHighlight(stroke));
                Stroke.getPaint(this.selectedStroke).setAlpha(255);
                this.invalidate();
                this.setNeedsDisplay();
                Renderer.PageLink ret = new Renderer.PageLink();
                ret.setPoint(new Point((int)point.x, (int)point.y));

                // The id is the hit annotation's index found by identity in highlights; if it is
                // not found, the id is left unset.
                for(int i = 0; i < this.highlights.size(); ++i) {
                    if (this.highlights.get(i) == Stroke.getHighlight(stroke)) {
                        ret.setAnnotationId(i);
                        break;
                    }
                }

                return ret;
            }
        }
    }

    /**
     * Draws in layer order: visible strokes, then the selected copy on top, then the mode's extra
     * layer.
     */
    @Override
    public synchronized void drawContent(Clock clock, Canvas canvas) {
        float width = this.getBounds2().getSize().getWidth();
        float height = this.getBounds2().getSize().getHeight();
        if (this.visibleStrokes != null) {
            Iterator iterator = this.visibleStrokes.iterator();

            while(iterator.hasNext()) {
                InkLayer.Stroke s = (InkLayer.Stroke)iterator.next();
                s.draw(canvas, width, height);
            }
        }

        if (this.selectedStroke != null) {
            this.selectedStroke.draw(canvas, width, height);
        }

        switch(this.mode) {
            case 1:
                this.currentStroke.draw(canvas, width, height);
                break;
            case 2:
                canvas.drawColor(-2013265920);
        }

    }

    /**
     * Compares geometry only: part count, each part's origin by equals, shape counts and each
     * shape's point arrays element by element; color, width and indices are ignored, so a
     * recolored highlight still matches.
     */
    public static boolean isSameContent(PageAnnotation a1, PageAnnotation a2) {
        int n = a1.getPartCount();
        if (n != a2.getPartCount()) {
            return false;
        } else {
            for(int i = 0; i < n; ++i) {
                PageAnnotation.AnnotationPart part1 = a1.getPart(i);
                PageAnnotation.AnnotationPart part2 = a2.getPart(i);
                if (!part1.getOrigin().equals(part2.getOrigin())) {
                    return false;
                }

                PageAnnotation.AnnotationShape[] shapes1 = part1.getShapes();
                PageAnnotation.AnnotationShape[] shapes2 = part2.getShapes();
                if (shapes1.length != shapes2.length) {
                    return false;
                }

                for(int j = 0; j < shapes1.length; ++j) {
                    if (!Arrays.equals(shapes1[j].getPoints(), shapes2[j].getPoints())) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public static class Stroke {
        public final Path path;
        public final Matrix transform;
        public final List<BezierPath> segments;
        public BezierPath selectedSegment;
        public final Paint paint;
        public float width;
        public final PageAnnotation highlight;

        public Stroke() {
            this.path = new Path();
            this.transform = new Matrix();
            this.segments = new ArrayList();
            this.selectedSegment = null;
            this.paint = new Paint(1);
            // Width is a fraction of the layer width: 0.03 on a 1000-pixel-wide layer draws 30
            // pixels.
            this.width = 0.03F;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setColor(-16737844);
            this.paint.setAlpha(128);
            this.highlight = null;
        }

        public Stroke(PageAnnotation highlight) {
            this.path = new Path();
            this.transform = new Matrix();
            this.segments = new ArrayList();
            this.selectedSegment = null;
            this.paint = new Paint(1);
            this.width = 0.03F;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setColor(highlight.getDrawColor());
            // Alpha must be set after setColor, which overwrites it with the color's own alpha;
            // selected copies raise it to 255 afterwards.
            this.paint.setAlpha(128);

            for(int i = 0; i < highlight.getPartCount(); ++i) {
                this.segments.add(new BezierPath(highlight.getPart(i)));
            }

            this.width = highlight.getScale();
            this.highlight = highlight;
        }

        /**
         * Rebuilds the path on each call because segments and the layer size can change between
         * draws; the open segment is added last.
         */
        public void draw(Canvas canvas, float width, float height) {
            this.paint.setStrokeWidth(this.width * width);
            this.transform.setScale(width, height);
            this.path.reset();
            Iterator iterator = this.segments.iterator();

            while(iterator.hasNext()) {
                BezierPath segment = (BezierPath)iterator.next();
                this.path.addPath(segment, this.transform);
            }

            if (this.selectedSegment != null) {
                this.path.addPath(this.selectedSegment, this.transform);
            }

            canvas.drawPath(this.path, this.paint);
        }

        public boolean hitTest(PointF point, float width, float height) {
            // The tolerance is twice the drawn stroke width: 0.03 on a 1000-wide layer gives
            // 0.03*1000*4*0.5 = 60.
            float tolerance = this.width * width * 4.0F * 0.5F;
            PointF size = new PointF(width, height);
            Iterator iterator = this.segments.iterator();

            BezierPath segment;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                segment = (BezierPath)iterator.next();
            } while(!segment.hitTest(point, size, tolerance));

            return true;
        }

        /**
         * The Highlight wraps this stroke itself, so its parts, color and width read the stroke's
         * current state.
         */
        public PageAnnotation createHighlight(long startIndex, long endIndex) {
            return new Highlight(this, startIndex, endIndex);
        }

        public static List getSegments(InkLayer.Stroke stroke) {
            return stroke.segments;
        }

        public static BezierPath getSelectedSegment(InkLayer.Stroke stroke) {
            return stroke.selectedSegment;
        }

        public static BezierPath setSelectedSegment(InkLayer.Stroke stroke, BezierPath selectedSegment) {
            return stroke.selectedSegment = selectedSegment;
        }

        public static Paint getPaint(InkLayer.Stroke stroke) {
            return stroke.paint;
        }

        public static float getWidth(InkLayer.Stroke stroke) {
            return stroke.width;
        }

        public static PageAnnotation getHighlight(InkLayer.Stroke stroke) {
            return stroke.highlight;
        }
    }
}
