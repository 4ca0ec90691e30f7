/*
 * Holds one book's reader settings and metadata as public serializable fields, read or written
 * directly or through plain accessors. Chapter titles and offsets are two parallel arrays, and
 * each chapter setter replaces both only when their lengths match, leaving the old pair untouched
 * otherwise. The array getters return the stored arrays themselves, so a caller's edits change
 * these settings. remapViewMode is a static translation of a view-mode number that touches no
 * instance.
 */
package app.ebook.layout;

import java.io.Serializable;
import java.util.List;

public class BookSettings implements Serializable {
	/**
	 * Starts at 2; setViewMode stores its argument unchanged, so any translation through
	 * remapViewMode must happen before that call.
	 */
	public int viewMode = 2;
	public boolean pageAnimation = true;
	public boolean verticalText = false;
	public boolean shadowEnabled = true;
	public boolean loopPages = false;
	public int pageCount = 0;
	public String fontFamily = "";
	public String author = "";
	public String publisher = "";
	public String[] chapterTitles = new String[0];
	public long[] chapterOffsets = new long[0];
	public String[] bookmarkNames = new String[0];
	public long[] bookmarkOffsets = new long[0];
	public int margin = 0;
	public boolean fullscreen = false;
	public boolean reverseDirection = false;
	public boolean autoFlip = false;
	public float fontScale = 1.0f;
	public int width = 0;
	public int height = 0;
	/**
	 * Stays -1 until setSelectedPage is called, as lastModified does until setLastModified.
	 */
	public int selectedPage = -1;
	public String encoding = "Unknown";
	public long lastModified = -1;
	public int sortOrder = 0;

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setShadowEnabled(boolean enabled) {
		this.shadowEnabled = enabled;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * Counts chapters by the offsets array, which the setters keep the same length as
	 * chapterTitles.
	 */
	public int getChapterCount() {
		return chapterOffsets.length;
	}

	public long[] getChapterOffsets() {
		return chapterOffsets;
	}

	public String[] getBookmarkNames() {
		return bookmarkNames;
	}

	public long[] getBookmarkOffsets() {
		return bookmarkOffsets;
	}

	public String[] getChapterTitles() {
		return chapterTitles;
	}

	public long getLastModified() {
		return lastModified;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getSelectedPage() {
		return selectedPage;
	}

	public String getPublisher() {
		return publisher;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public boolean isPageAnimation() {
		return pageAnimation;
	}

	public boolean isVerticalText() {
		return verticalText;
	}

	public boolean isAutoFlip() {
		return autoFlip;
	}

	public boolean isLoopPages() {
		return loopPages;
	}

	public boolean isReverseDirection() {
		return reverseDirection;
	}

	public void setViewMode(int rawMode) {
		this.viewMode = rawMode;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public int getMargin() {
		return margin;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setReverseDirection(boolean reverse) {
		this.reverseDirection = reverse;
	}

	public void setPageAnimation(boolean animate) {
		this.pageAnimation = animate;
	}

	public void setVerticalText(boolean vertical) {
		this.verticalText = vertical;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setAutoFlip(boolean autoFlip) {
		this.autoFlip = autoFlip;
	}

	public void setLoopPages(boolean loop) {
		this.loopPages = loop;
	}

	public String getAuthor() {
		return author;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setSelectedPage(int page) {
		this.selectedPage = page;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * A length mismatch returns silently, e.g. 3 titles with 2 offsets changes nothing; the arrays
	 * are stored, not copied.
	 */
	public void setChapters(String[] titles, long[] offsets) {
		if (offsets.length != titles.length) {
			return;
		}
		this.chapterOffsets = offsets;
		this.chapterTitles = titles;
	}

	/**
	 * Chapters are stored first, and bookmarks only if they also match the offset count. So 4
	 * chapters with 3 bookmark offsets update the chapters but keep the old bookmarkOffsets. This
	 * method leaves bookmarkNames as it was.
	 */
	public void setChapterDetails(String[] titles, long[] offsets, long[] bookmarks) {
		if (offsets.length != titles.length) {
			return;
		}
		this.chapterOffsets = offsets;
		this.chapterTitles = titles;
		if (offsets.length != bookmarks.length) {
			return;
		}
		this.bookmarkOffsets = bookmarks;
	}

	/**
	 * Copies both lists into fresh arrays, unboxing each Long; a null element throws
	 * NullPointerException before either field is assigned.
	 */
	public void setChaptersFromLists(List<String> titleList, List<Long> offsetList) {
		if (offsetList.size() != titleList.size()) {
			return;
		}
		long[] offsets = new long[offsetList.size()];
		String[] titles = new String[titleList.size()];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = offsetList.get(i);
			titles[i] = titleList.get(i);
		}
		this.chapterOffsets = offsets;
		this.chapterTitles = titles;
	}

	public void setFontScale(float scale) {
		this.fontScale = scale;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Swaps 1 with 2 and 3 with 4 and passes every other value through, so applying it twice
	 * restores the input, e.g. 3 → 4 → 3.
	 */
	public static int remapViewMode(int mode) {
		switch (mode) {
			case 0:
				return 0;
			case 1:
				return 2;
			case 2:
				return 1;
			case 3:
				return 4;
			case 4:
				return 3;
			default:
				return mode;
		}
	}
}
