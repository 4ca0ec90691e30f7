package app.ebook.layout;

import android.graphics.RectF;

/**
 * Tracks the on-screen layout, page slots, hotspots, and navigation state
 * of the current page.
 */
public class PageLayout {

	/** Scroll direction for the viewport. */
	public enum ScrollDirection {
		/** No scrolling. */
		NONE,
		/** Scrolling along the vertical axis. */
		VERTICAL,
		/** Scrolling along the horizontal axis. */
		HORIZONTAL
	}

	/** Scroll direction along the primary axis. */
	public ScrollDirection scrollDirection;
	/** Spread mode of the page. */
	public SpreadMode spreadMode;
	/** Number of columns in the layout grid. */
	public int columnCount;
	/** Whether the viewport is in two-page mode. */
	public boolean doublePage;
	/** Maximum number of pages rendered per viewport. */
	public int maxPages;
	/** Page slots used for rendering. */
	public PageSlot[] slots;
	/** Total number of pages in the book. */
	public int pageCount;
	/** Current page index being rendered. */
	public int currentPage;
	/** Left page index for double-page spreads. */
	public int leftPageIndex;
	/** Right page index for double-page spreads. */
	public int rightPageIndex;
	/** Timestamp when the layout started. */
	public long startTimestamp;
	/** Viewport width in pixels. */
	public int viewportWidth;
	/** Viewport height in pixels. */
	public int viewportHeight;
	/** Gap between page slots in pixels. */
	public int pageGap;
	/** Offset added to the page index for display. */
	public int pageOffset;
	/** Title of the current page. */
	public String title;
	/** Timestamp when the layout finished. */
	public long endTimestamp;
	/** Access flags such as scroll and orientation hints. */
	public String accessFlags;
	/** Number of rows in the layout grid. */
	public int rowCount;
	/** Hotspots of the current page. */
	public Hotspot[] hotspots;

	/** A page slot with on-screen bounds and page rect. */
	public static class PageSlot {
		/** Bounds for the slot on screen. */
		public RectF bounds;
		/** Page rect within the slot. */
		public RectF pageRect;
		/** Index of the page rendered in this slot. */
		public int index;
		/** Maximum width allocated to the slot. */
		public int maxWidth;
		/** Maximum height allocated to the slot. */
		public int maxHeight;

		/** Creates a slot with the given page index. */
		public PageSlot(int pageIndex) {
			// Slots start at 300 by 300; only the width has a setter.
			this.maxWidth = 300;
			this.maxHeight = 300;
			this.index = pageIndex;
			this.bounds = new RectF();
			this.pageRect = new RectF();
		}

		/** Sets the page rect for this slot. */
		public void setPageRect(RectF pageRect) {
			// Copies values into the slot's own RectF, so the caller may reuse its rect
			// afterwards.
			this.pageRect.set(pageRect);
		}

		/** Sets the on-screen bounds for this slot. */
		public void setBounds(RectF bounds) {
			this.bounds.set(bounds);
		}

		/** Returns the page rect for this slot. */
		public RectF getPageRect() {
			// Returns the live instance; changes made through it alter the slot.
			return this.pageRect;
		}

		/** Returns the on-screen bounds for this slot. */
		public RectF getBounds() {
			// Live instance as well, not a copy.
			return this.bounds;
		}

		/** Sets the maximum slot width. */
		public void setMaxWidth(int width) {
			this.maxWidth = width;
		}

		/** Returns the maximum slot width. */
		public int getMaxWidth() {
			return this.maxWidth;
		}

		/** Returns the maximum slot height. */
		public int getMaxHeight() {
			return this.maxHeight;
		}
	}

	/** Hotspot of the page content. */
	public static class Hotspot {
		/** Hotspot label. */
		public String label;
		/** Whether the hotspot is visible. */
		public boolean visible;
		/** Whether the hotspot is clickable. */
		public boolean clickable;

		/** Returns the hotspot label. */
		public String getLabel() {
			return this.label;
		}

		/** Returns whether the hotspot is clickable. */
		public boolean isClickable() {
			return this.clickable;
		}

		/** Returns whether the hotspot is visible. */
		public boolean isVisible() {
			return this.visible;
		}
	}

	/** Spread mode for page layout rendering. */
	public enum SpreadMode {
		/** No spread layout. */
		NONE,
		/** Spread into the next slot. */
		SPREAD_TO_NEXT,
		/** Spread from the previous slot. */
		SPREAD_FROM_PREV,
		/** Center spread. */
		SPREAD_CENTER
	}

	/** Creates a layout with default settings. */
	public PageLayout() {
		// Fields not set here keep Java defaults: counts and indices 0, slots and accessFlags
		// null.
		this.pageGap = 2;
		this.maxPages = 2;
		this.scrollDirection = ScrollDirection.NONE;
		this.spreadMode = SpreadMode.NONE;
		this.pageOffset = 0;
		this.viewportWidth = 0;
		this.viewportHeight = 0;
		this.doublePage = false;
		this.title = null;
		// An empty array lets callers iterate before hotspots are set; setHotspots may still store
		// null.
		this.hotspots = new Hotspot[0];
	}

	/** Returns the hotspot definitions for the current page. */
	public Hotspot[] getHotspots() {
		// Returns the stored array itself, not a copy.
		return this.hotspots;
	}

	/** Sets the current page title. */
	public void setTitle(String title) {
		this.title = title;
	}

	/** Sets the hotspot definitions for the current page. */
	public void setHotspots(Hotspot[] hotspots) {
		this.hotspots = hotspots;
	}

	/** Sets the spread mode for this layout. */
	public void setSpreadMode(SpreadMode mode) {
		this.spreadMode = mode;
	}

	/** Toggles two-page view mode. */
	public void setDoublePage(boolean doublePage) {
		this.doublePage = doublePage;
	}

	/** Sets the page slots used for rendering. */
	public void setSlots(PageSlot[] slots) {
		// Stored as given; getSlots returns null until this is called.
		this.slots = slots;
	}

	/** Sets the display offset for page indices. */
	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	/** Sets the viewport size in pixels. */
	public void setViewportSize(int width, int height) {
		this.viewportWidth = width;
		this.viewportHeight = height;
	}

	/** Sets the total page count and grid layout. */
	public void setLayout(int pageCount, int columnCount, int rowCount) {
		this.pageCount = pageCount;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
	}

	/** Sets both the start and end timestamps to the given value. */
	public void setTimestamps(long startTimestamp) {
		// End equals start until setEndTimestamp is called, so their difference reads 0.
		this.startTimestamp = startTimestamp;
		this.endTimestamp = startTimestamp;
	}

	/** Returns the layout start timestamp. */
	public long getStartTimestamp() {
		return this.startTimestamp;
	}

	/** Sets the access flags for the current book. */
	public void setAccessFlags(String accessFlags) {
		this.accessFlags = accessFlags;
	}

	/** Sets the current page index. */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/** Sets the left and right page indices. */
	public void setPageIndices(int leftIndex, int rightIndex) {
		// Stored as given; currentPage is set separately and not kept in step.
		this.leftPageIndex = leftIndex;
		this.rightPageIndex = rightIndex;
	}

	/** Stores the layout end timestamp. */
	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	/** Returns the viewport height in pixels. */
	public int getViewportHeight() {
		return this.viewportHeight;
	}

	/** Returns the viewport width in pixels. */
	public int getViewportWidth() {
		return this.viewportWidth;
	}

	/** Returns the total page count. */
	public int getPageCount() {
		return this.pageCount;
	}

	/** Returns the right page index for spreads. */
	public int getRightPageIndex() {
		return this.rightPageIndex;
	}

	/** Returns the current spread mode. */
	public SpreadMode getSpreadMode() {
		return this.spreadMode;
	}

	/** Returns the left page index for spreads. */
	public int getLeftPageIndex() {
		return this.leftPageIndex;
	}

	/** Returns the layout end timestamp. */
	public long getEndTimestamp() {
		return this.endTimestamp;
	}

	/** Returns the current page slots. */
	public PageSlot[] getSlots() {
		return this.slots;
	}

	/** Returns true when the access flags allow scrolling on both axes. */
	public boolean isScrollBoth() {
		// Substring match, so the flag may sit anywhere in the string; null flags count as absent.
		if (this.accessFlags == null || !this.accessFlags.contains("access:scroll-both")) {
			return false;
		}
		return true;
	}

	/** Returns true once the viewport size has been set. */
	public boolean isViewportSet() {
		// Both sides must be positive; the constructor's 0 by 0 counts as unset, as do negative
		// sizes.
		return this.viewportWidth > 0 && this.viewportHeight > 0;
	}

	/** Returns whether two-page view is enabled. */
	public boolean isDoublePage() {
		return this.doublePage;
	}

	/** Returns true when the access flags force portrait orientation. */
	public boolean isPortraitOnly() {
		// Same substring test as isScrollBoth; null flags mean no restriction.
		if (this.accessFlags == null || !this.accessFlags.contains("access:orientation-portrait")) {
			return false;
		}
		return true;
	}
}
