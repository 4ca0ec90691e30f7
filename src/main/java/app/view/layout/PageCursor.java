/*
 * Tracks a position as a page index plus an index into that page's slot array, and steps through
 * slots across page boundaries. Nothing is returned until selectPage or selectSegment succeeds and
 * sets active; deactivate stops stepping but keeps the stored position. setModel must come first,
 * since every method reads model.
 */
package app.view.layout;

import app.core.reader.view.layout.PageLayout;

/**
 * Cursor over the slots of the model's pages.
 */
public class PageCursor {

    public PageLayout model;
    public int pageIndex = -1;
    public int segmentIndex = 0;
    public boolean active = false;

    public void setModel(PageLayout model) {
        this.model = model;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    public app.ebook.layout.PageLayout.PageSlot currentSegment() {
        if (!isActive()) {
            return null;
        }

        // Assumes pageIndex still names a page of the model; a segmentIndex beyond the slot array
        // gives null rather than throwing.
        final app.ebook.layout.PageLayout.PageSlot[] segments = model.findPageItem(pageIndex).getSlots();

        return segments != null && segmentIndex < segments.length ?
                segments[segmentIndex] : null;
    }

    public app.ebook.layout.PageLayout.PageSlot nextSegment() {
        if (!isActive()) {
            return null;
        }

        app.ebook.layout.PageLayout.PageSlot[] segments = model.findPageItem(pageIndex).getSlots();

        if (segments != null && segmentIndex + 1 < segments.length) {
            return segments[segmentIndex = segmentIndex + 1];
        }

        // Past the last slot, move to the next page; at most one slotless page is skipped, so two
        // in a row end the walk with null, with pageIndex already advanced.
        if (pageIndex < model.getPageTotal() - 1) {
            segments = model.findPageItem(pageIndex = pageIndex + 1).getSlots();

            if (segments == null && pageIndex < model.getPageTotal() - 1) {
                // Skip a page without slots.

                segments = model.findPageItem(pageIndex = pageIndex + 1).getSlots();
            }

            if (segments != null) {
                // Entering a page always starts at its first slot.
                return segments[segmentIndex = 0];
            }
        }

        return null;
    }

    public app.ebook.layout.PageLayout.PageSlot previousSegment() {
        if (!isActive()) {
            return null;
        }

        app.ebook.layout.PageLayout.PageSlot[] segments = model.findPageItem(pageIndex).getSlots();

        if (segments != null && segmentIndex - 1 >= 0) {
            return segments[segmentIndex = segmentIndex - 1];
        }

        if (pageIndex > 0) {
            segments = model.findPageItem(pageIndex = pageIndex - 1).getSlots();

            if (segments == null && pageIndex > 0) {
                // Skip a page without slots.

                segments = model.findPageItem(pageIndex = pageIndex - 1).getSlots();
            }

            if (segments != null) {
                // Stepping backward lands on the previous page's last slot, e.g. a page with three
                // slots gives segmentIndex 2.
                return segments[segmentIndex = segments.length - 1];
            }
        }

        return null;
    }

    public app.ebook.layout.PageLayout.PageSlot selectPage(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < model.getPageTotal()) {
            final app.ebook.layout.PageLayout pageItem = model.findPageItem(pageIndex);
            app.ebook.layout.PageLayout.PageSlot[] segments = pageItem.getSlots();

            // A page marked as continuing a spread from the previous page is resolved to that
            // previous page, so the cursor and its slots come from the page before.
            if (pageItem.getSpreadMode() ==
                    app.ebook.layout.PageLayout.SpreadMode.SPREAD_FROM_PREV) {
                segments = model.findPageItem(pageIndex = pageIndex - 1).getSlots();
            }

            if (segments != null) {
                // Switching to a different page restarts at slot 0; only reselecting the current
                // page keeps the old index.
                if (this.pageIndex != pageIndex) {
                    segmentIndex = 0;
                }

                // Preserve segment index if possible.

                if (segmentIndex >= segments.length) {
                    segmentIndex = 0;
                }

                this.pageIndex = pageIndex;
                active = true;
                return segments[segmentIndex];
            }
        }

        return null;
    }

    public app.ebook.layout.PageLayout.PageSlot selectSegment(int pageIndex, int segmentIndex) {
        if (pageIndex >= 0 && pageIndex < model.getPageTotal()) {
            final app.ebook.layout.PageLayout.PageSlot[] segments = model.findPageItem(pageIndex).getSlots();

            if (segments != null) {
                this.pageIndex = pageIndex;
                // A segmentIndex at or beyond the slot count falls back to the first slot.
                this.segmentIndex = segmentIndex < segments.length ? segmentIndex : 0;
                active = true;
                return segments[this.segmentIndex];
            }
        }

        return null;
    }
}
