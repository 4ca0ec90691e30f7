/*
 * Builds a text-selection highlight between two packed offsets by walking the attributes in order.
 * The clip rect of each selected attribute is added to both path and rects. A rect that lines up
 * with the rect before it is stretched to that rect's bottom-right corner, and any unselected
 * attribute breaks that link.
 */
package app.render.cache;

import android.graphics.Path;
import android.graphics.RectF;

import app.gl.math.RgbaColor;

import java.util.List;

import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class SelectionHighlight extends Highlight {

    public static final RgbaColor selectionColor = RgbaColor.fromArgb(0x4034AADC);

    public SelectionHighlight(List<TextAttribute> attributes, long start, long end, boolean antiSel, boolean includeLine, boolean multiLine) {
        super(selectionColor);
        // The upper 32 bits of start and end are compared with the upper half of each attribute
        // offset, and the lower 32 bits with its lower half.
        long lastIndex = start & 0x00000000ffffffffL;
        long lastPage = start >>> 32;
        long endIndex = end & 0x00000000ffffffffL;
        long endPage = end >>> 32;

        // antiSel begins inside the selection and disables the start test, so selection runs from
        // the first attribute.
        boolean inSelection = antiSel;
        boolean lastSelection = false;

        RectF last = new RectF();
        for (TextAttribute attr : attributes) {
            long offset = attr.getOffset();
            long page = offset >>> 32;
            // With multiLine only the upper halves count: the first attribute matching start's
            // upper half opens the selection, and once open, the first attribute matching endPage
            // is added and ends the walk.
            if (multiLine) {
                if (inSelection) {
                    // lastSelection
                    if (page == endPage) {
                        lastSelection = true;
                    }
                } else if (!antiSel) {
                    // firstSelection
                    if (page == lastPage) {
                        inSelection = true;
                    }
                }
            } else {
                long index = offset & 0x00000000ffffffffL;
                if (!inSelection && !antiSel) {
                    // firstSelection
                    if (page == lastPage) {
                        if (index >= lastIndex) {
                            inSelection = true;
                        }
                    }
                }
                // With includeLine the end test is skipped, so selection runs to the last
                // attribute.
                if (!includeLine && inSelection) {
                    // lastSelection
                    if (page == endPage) {
                        if (index > endIndex) {
                            break;
                        }
                    }
                }
            }

            if (inSelection) {
                RectF r = new RectF(attr.getClipRect());
                if ((r.left == last.left && r.right == last.right) ||
                        (r.top == last.top && r.bottom == last.bottom)) {
                    r.union(last.right, last.bottom);
                }
                this.path.addRect(r, Path.Direction.CW);
                this.rects.add(r);
                if (lastSelection) {
                    break;
                }
                last = r;
            } else {
                last = new RectF();
            }
        }
    }

}
