/*
 * Describes one arranged spread: its pages as slots, rows of cells that place those pages, and the
 * spread's own bounds with an origin and an offset. Slot, cell and row rectangles are stored
 * relative to their owner, and the fill methods translate them by the spread's origin, its offset
 * or a row's top-left corner. Each fill method writes into a caller-supplied RectF, while its
 * no-argument twin allocates a new one. Two spreads are equal when they share a generation and
 * list the same page numbers in the same order.
 */
package app.view.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import app.ebook.layout.PageLayout;

/**
 * Placement of pages into rows and cells.
 */
public class SpreadLayout {

    /**
     * Compared in equals; spreads whose generation values differ are never equal, even if they
     * hold the same pages.
     */
    public int generation;
    public PageSlot[] pages;
    public RowLayout[] rows;
    public PointF origin = new PointF();
    public PointF offset = new PointF();
    public RectF bounds = new RectF();
    public PageLayout.PageSlot[] segments;

    public int getGeneration() {
        return generation;
    }

    public PageSlot[] getPages() {
        return pages;
    }

    public PointF getOrigin() {
        return origin;
    }

    public PointF getOffset() {
        return offset;
    }

    public RowLayout[] getRows() {
        return rows;
    }

    public int[] pageIndices() {
        final int[] result = new int[pages.length];

        for (int i = 0; i < pages.length; i++) {
            result[i] = pages[i].info.pageNumber;
        }

        return result;
    }

    public RectF offsetRect() {
        return fillOffsetRect(new RectF());
    }

    public RectF fillOffsetRect(RectF out) {
        // Same size as bounds, moved so its top-left corner is at offset: bounds 200x100 with
        // offset (10,20) give (10,20,210,120).
        out.set(offset.x, offset.y, bounds.width() + offset.x, bounds.height() + offset.y);
        return out;
    }

    public RectF contentBounds() {
        final RectF bounds = new RectF();

        // Starting from an empty rectangle, RectF.union adopts the first non-empty row, so the
        // result is not stretched to include (0,0).
        for (RowLayout row : rows) {
            bounds.union(row.offsetBounds());
        }

        return bounds;
    }

    public RectF originRect() {
        return fillOriginRect(new RectF());
    }

    public RectF fillOriginRect(RectF out) {
        out.set(origin.x, origin.y, bounds.width() + origin.x, bounds.height() + origin.y);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SpreadLayout) {
            final SpreadLayout b = (SpreadLayout) o;

            // Only page numbers are compared, in order; rows, bounds, origin and offset play no
            // part.
            if (generation == b.generation && pages.length == b.pages.length) {
                for (int i = 0; i < pages.length; i++) {
                    if (pages[i].info.pageNumber != b.pages[i].info.pageNumber) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    public static class PageInfo {

        public int pageNumber;
        public PageLayout spec;

        public PageInfo(int pageNumber, PageLayout spec) {
            this.pageNumber = pageNumber;
            this.spec = spec;
        }
    }

    public static class PageSlot {

        public SpreadLayout layout;
        public PageInfo info;
        public PageCell[] cells;
        public RectF bounds = new RectF();

        public PageSlot(SpreadLayout layout, PageInfo info) {
            this.layout = layout;
            this.info = info;
        }

        public int getIndex() {
            return info.pageNumber;
        }

        public PageLayout getSegment() {
            return info.spec;
        }

        public RectF getBounds() {
            return bounds;
        }

        public RectF absoluteRect() {
            return fillAbsoluteRect(new RectF());
        }

        public RectF fillAbsoluteRect(RectF out) {
            out.set(bounds);

            final PointF origin = layout.origin;
            final RectF bounds = layout.bounds;
            // The local bounds here is the spread's, shadowing the slot's field copied above;
            // subtracting its left/top and adding origin makes the rectangle absolute, e.g. slot
            // left 50, spread left 40, origin x 300 gives 310.
            out.offset(origin.x - bounds.left, origin.y - bounds.top);
            return out;
        }
    }

    public static class PageCell {

        public RowLayout row;
        public PageSlot slot;
        public RectF bounds = new RectF();

        public PageCell(RowLayout row, PageSlot slot) {
            this.row = row;
            this.slot = slot;
        }

        public int getIndex() {
            return slot.info.pageNumber;
        }

        public PageLayout getSegment() {
            return slot.info.spec;
        }

        public RectF getBounds() {
            return bounds;
        }
    }

    public static class RowLayout {

        public SpreadLayout layout;
        public PageCell[] cells;
        public RectF bounds = new RectF();

        public RowLayout(SpreadLayout layout) {
            this.layout = layout;
        }

        public RectF getBounds() {
            return bounds;
        }

        public PageCell[] getCells() {
            return cells;
        }

        public SpreadLayout getLayout() {
            return layout;
        }

        public RectF fillCellsUnion(RectF out) {
            // Starts empty so that union adopts the first non-empty cell instead of stretching to
            // include (0,0).
            out.setEmpty();

            for (PageCell cell : cells) {
                out.union(cell.bounds);
            }

            return out;
        }

        public RectF offsetBounds() {
            return fillOffsetBounds(new RectF());
        }

        public RectF fillOffsetBounds(RectF out) {
            fillCellsUnion(out);
            // Cells are relative to the row, so their union is shifted by the row's top-left
            // corner.
            out.offset(bounds.left, bounds.top);
            return out;
        }
    }
}
