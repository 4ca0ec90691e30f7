/*
 * Turns an annotation's packed start and end offsets into highlight rectangles by walking the
 * laid-out text attributes in order. Each clip rect inside the range is kept unmerged in
 * annotationRects. Runs that share a column or a line are merged into one rectangle, which is cut
 * to a thin strip beside or under the text for underline annotations and added to the inherited
 * path and rects. getColor then picks the alpha used by Highlight.draw.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.RectF;

import app.gl.math.RgbaColor;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class AnnotationHighlight extends Highlight {

    public final HBAnnotation annotation;
    /**
     * Holds one clip rect per covered attribute, never merged, as returned by getSelectionRects;
     * the merged drawing rects live in the inherited rects.
     */
    public final ArrayList<RectF> annotationRects = new ArrayList<>();

    public AnnotationHighlight(List<TextAttribute> attributes, HBAnnotation annotation, boolean isMultiPage) {
        super(RgbaColor.fromArgb(annotation.getDrawColor()));

        this.annotation = annotation;
        long startOfs = annotation.getStartIndex();
        long endOfs = annotation.getEndIndex();
        boolean underLine = annotation.isUnderLine();
        // The upper 32 bits are compared with an attribute's line index and the lower 32 bits with
        // its position; for example (3L << 32) | 7 gives startLine 3 and sPage 7.
        long sPage = startOfs & 0x00000000ffffffffL;
        long startLine = startOfs >>> 32;
        long ePage = endOfs & 0x00000000ffffffffL;
        long endLine = endOfs >>> 32;

        // last is the run still being grown, and it is empty whenever no run is open.
        boolean inAnnotation = false;
        boolean lastAnnotation = false;

        List<RectF> rectList = new ArrayList<>();
        RectF last = new RectF();

        for (TextAttribute attr : attributes) {

            long attrOfs = attr.getOffset();
            long lineIndex = attrOfs >>> 32;

            // In multi-page mode the range opens at the first attribute on startLine whatever its
            // position; once open, the first attribute on endLine is still added and then ends the
            // loop.
            if (isMultiPage) {
                if (inAnnotation) {
                    // AnnotationLast
                    if (lineIndex == endLine) {
                        lastAnnotation = true;
                    }
                } else {
                    // AnnotationFirst
                    if (lineIndex == startLine) {
                        inAnnotation = true;
                    }
                }
            }

            long index = attrOfs & 0x00000000ffffffffL;

            // These position tests apply in both modes: on startLine the range opens at position
            // sPage or later, and on endLine an attribute past ePage stops the walk before it is
            // added.
            if (!inAnnotation) {
                if ((lineIndex == startLine)) {
                    if (index >= sPage) {
                        inAnnotation = true;
                    }
                }
            }

            if (inAnnotation) {
                if ((lineIndex == endLine)) {
                    if (index > ePage) {
                        break;
                    }
                }
            }

            if (inAnnotation) {
                RectF r = new RectF(attr.getClipRect());
                rectList.add(r);

                boolean draw = false;

                // A clip rect joins the run when it shares the run's left and right edges (a
                // vertical column) or its top and bottom (one line), and union with its
                // bottom-right corner grows the run over it; any other rect closes the run.
                if (last.isEmpty()) {
                    last = new RectF(r);
                } else {
                    if (r.left == last.left && r.right == last.right) {
                        last.union(r.right, r.bottom);
                    } else if (r.top == last.top && r.bottom == last.bottom) {
                        last.union(r.right, r.bottom);
                    } else {
                        draw = true;
                    }
                }

                if (draw) {
                    if (!last.isEmpty()) {
                        // For underlines the run becomes a strip 5 units thick, beside its right
                        // edge when taller than wide and below its bottom otherwise;
                        // (10,0)-(30,100) becomes (30,0)-(35,100).
                        if (underLine) {
                            if (last.width() < last.height()) {
                                last.left = last.right;
                                last.right = last.left + 5;
                            } else {
                                last.top = last.bottom;
                                last.bottom = last.top + 5;
                            }
                        }

                        this.path.addRect(last, Path.Direction.CW);
                        this.rects.add(last);
                        last = new RectF(r);
                    }
                }

                if (lastAnnotation) {
                    break;
                }
            } else {
                // An attribute outside the range closes the open run, so leaving and re-entering
                // the range gives separate rectangles.
                if (!last.isEmpty()) {
                    if (underLine) {
                        if (last.width() < last.height()) {
                            last.left = last.right;
                            last.right = last.left + 5;
                        } else {
                            last.top = last.bottom;
                            last.bottom = last.top + 5;
                        }
                    }

                    this.path.addRect(last, Path.Direction.CW);
                    this.rects.add(last);
                }
                last = new RectF();
            }
        }
        // Flushes the run left open when the walk ends or breaks early.
        if (!last.isEmpty()) {
            if (underLine) {
                if (last.width() < last.height()) {
                    last.left = last.right;
                    last.right = last.left + 5;
                } else {
                    last.top = last.bottom;
                    last.bottom = last.top + 5;
                }
            }

            this.path.addRect(last, Path.Direction.CW);
            this.rects.add(last);
        }
        this.annotationRects.addAll(rectList);
    }

    @Override
    public RgbaColor getColor() {
        // Filled highlights get half the annotation colour's alpha, while underline strips keep it
        // unchanged.
        if (!annotation.isUnderLine()) {
            return new RgbaColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 2.0f);
        } else {
            return color;
        }
    }

    public HBAnnotation getAnnotation() {
        return annotation;
    }

    public List<RectF> getSelectionRects() {
        return annotationRects;
    }

}
