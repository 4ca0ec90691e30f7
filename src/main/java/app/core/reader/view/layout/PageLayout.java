/*
 * Builds and positions the reader's page spreads from a page controller, a book form and a view
 * rectangle. rebuildPages drives the pipeline: it derives the gap, has layoutPages group pages
 * into SpreadLayout entries with slots, rows and cells, then has arrangePages place every entry
 * along a strip and record how far the strip exceeds the view. arrangePages calls layoutItem per
 * entry, which sizes slots through computePageRect, and generateViewports, which asks the viewport
 * generator for per-page regions. The pages list, gap, viewRect and overflow are shared state that
 * rebuildPages rewrites in place. Lookup and buildView then read the finished list by index or
 * page number.
 */
package app.core.reader.view.layout;

import android.graphics.Rect;
import android.graphics.RectF;

import app.animation.Choreographer;
import app.ebook.layout.BookSettings;
import app.reader.page.annotation.PageAnnotation;
import app.pageview.PageController;
import app.view.layout.CellComparator;
import app.view.layout.ListenerBridge;
import app.view.layout.SpreadLayout;
import app.view.layout.SpreadLayout.PageSlot;
import app.view.layout.RowComparator;
import app.reader.spread.SpreadLayer;
import app.layout.pager.PagerViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;

public class PageLayout {
	
	/**
	 * Source of page count, per-page layout specs and the current book; every layout pass reads
	 * from it.
	 */
	public PageController bookContext;
	
	/** ページレイアウト情報のリスト */
    public final ArrayList<SpreadLayout> pages = new ArrayList<SpreadLayout>();
	
	/** 総ページ数 */
	public int pageTotal = 0;
	
	/**
	 * Copied into by setViewRect rather than replaced, so the reference handed out by getViewRect
	 * stays current; width and height feed the gap, fitting and overflow.
	 */
	public final RectF viewRect = new RectF();
	
    /**
     * Not used by the layout itself; buildView hands it to the view as its color mode.
     */
    public int pageOffset = 0;
	
    /** ハイライトモード */
    public int layoutFlags = 0x02;
    
    /**
     * Passed to each built view as its selectable state.
     */
    public boolean enabled = true;
    
    /** カラムギャップの比率(高さまたは幅に対して10%) */
    public float gapRatio = 0.1f;
    
    /* カラムギャップ(カラム間の空白) */
    public float gap = 0;
    
    /**
     * Must be set before rebuildPages, since layoutPages, arrangePages and layoutItem read its
     * layout type without a null check.
     */
    public HBBookForm bookForm;
    
    /** ページのオーバーフロー量 [0] = 水平方向, [1] = 垂直方向 */
    public final float[] overflow = { 0.0f, 0.0f };
    
    /**
     * Optional; when null, generateViewports keeps whatever slots each page already has.
     */
    public HBViewportGenerator viewportGenerator;
    
    /**
     * Annotation list handed unchanged to every view that buildView configures.
     */
    public List<? extends PageAnnotation> contents = null;

	// ========================================
	// constructors
	// ========================================
	
	public PageLayout(PageController context) {
		this.bookContext = context;
	}
	
	public void setBookForm(HBBookForm bookForm) {
		this.bookForm = bookForm;
	}
	
	/**
	 * Get the page entry
	 */
	public SpreadLayout getPage(int generation) {
		// Generation is a list index, so -1 from findPageIndex or any stale index yields null
		// instead of throwing.
		if (generation >= 0 && generation < getPageCount()) {
			return pages.get(generation);
		}
		return null;
	}
	
    public app.ebook.layout.PageLayout findPageItem(int pageNumber) {
		// Two passes: findPageIndex locates the spread, then the loop below finds the matching
		// slot inside it and returns that slot's spec.
		SpreadLayout entry = getPage(findPageIndex(pageNumber));
		if (null != entry) {
			for (PageSlot slotI : entry.pages) {
				if (slotI.info.pageNumber == pageNumber) {
					return slotI.info.spec;
				}
			}
		}
		return null;
    }
	
    public int getPageCount() {
		if (null == this.pages) {
			return -1;
		}
		return this.pages.size();
	}
    
    public void setPageOffset(int pageOffset) {
    	this.pageOffset = pageOffset;
	}
    
    public RectF getViewRect() {
    	return viewRect;
    }
    
	public int getLayoutFlags() {
		return layoutFlags;
    }
	
    public HBViewportGenerator getViewportGenerator() {
		return viewportGenerator;
	}
    
	/**
	 * <p>レイアウト形式を調べます。</p>
	 * @return								見開きの場合は<code>true</code>、
	 * 										そうでなければ<code>false</code>を返します。
	 * 
	 */
	public boolean isSpreadLayout() {
		// Layout types 2, 3, 5, 9 and 11 count as spread layouts; without a book form nothing is
		// treated as a spread.
		if (null == this.bookForm) {
			return false;
		}
		int layoutType = this.bookForm.getLayoutType();
		switch (layoutType) {
		case 2:
		case 3:
		case 5:
		case 9:
		case 11:
			return true;
		}
		return false;
	}
	
    /**
     * セレクタの有効を返します。
     * 
     * @return
     */
    public boolean isEnabled() {
    	return enabled;
    }
	
	/**
	 * 縦書きモードを調べます。
	 * 
	 * @return				縦書きモードの場合は <code>true</code> 、そうでなければ <code>false</code> を
	 * 						返します。
	 * 
	 */
	public boolean isVertical() {
		// Calls getCurrentBook twice, so a book that disappears between the calls still yields
		// false through the null check.
		return (getCurrentBook() != null && getCurrentBook().getViewMode() == 2);
	}
	
	/**
	 * Check if the book uses scrolling layout mode.
	 */
	public boolean isScrollLayout() {
		// Types 4 and 7 are the ones arrangePages stacks top to bottom with HORIZONTAL fitting.
		return (bookForm != null && (
				bookForm.getLayoutType() == 4 || 
				bookForm.getLayoutType() == 7));
	}
	
	/**
	 * Generate page list and layout
	 */
	public void rebuildPages() {
		// gap
		if ((layoutFlags & 0x02) != 0) {
			// Gap is 10% of the shorter view side when flag 0x02 is set, e.g. a 1080x1920 view
			// gives 108. It must be set before arrangePages, which adds it between entries.
			gap = Math.min(viewRect.width(), viewRect.height()) * gapRatio;
		} else {
			gap = 0;
		}
		// pages
		pageTotal = bookContext.getPageCount();
        // The list is cleared and refilled in place rather than replaced, so holders of getPages
        // see the new entries. Order matters: grouping needs the page total, and arranging needs
        // the grouped entries and the gap.
        pages.clear();
		layoutPages(pages, pageTotal);
		// layout
		arrangePages(pages);
	}
	
	/**
	 * Set the view rect
	 */
	public void setViewRect(RectF viewRect) {
		this.viewRect.set(viewRect);
	}

	public int getPageTotal() {
		return this.pageTotal;
	}
	
	public void setLayoutFlags(int layoutFlags) {
		// Only stores the value; the gap and views pick it up on the next rebuildPages or
		// buildView.
		if (this.layoutFlags != layoutFlags) {
			this.layoutFlags = layoutFlags;
		}
	}
	
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
		}
	}
    
    /**
     * Get the active book
     */
    public BookSettings getCurrentBook() {
    	// May be null; layoutPages then returns null and leaves the cleared list empty.
    	return bookContext.getPageContent();
    }
    
	/**
	 * Find the page information
	 */
	public PageSlot findPageEntry(int pageNumber) {
		SpreadLayout entry = getPage(findPageIndex(pageNumber));
		if (null != entry) {
			for (PageSlot slotI : entry.pages) {
				if (slotI.info.pageNumber == pageNumber) {
					return slotI;
				}
			}
		}
		return null;
	}
	
	public void setViewportGenerator(HBViewportGenerator generator) {
		this.viewportGenerator = generator;
	}
	
	public void setContents(List<? extends PageAnnotation> contents) {
		this.contents = contents;
	}

	/**
	 * overflow
	 */
    public float[] getOverflow() {
    	// The same array is returned every time and overwritten by each arrangePages call.
    	return overflow;
    }
    
	public SpreadLayer buildView(int generation, SpreadLayer view, PagerViewer target) {
		SpreadLayout page = getPage(generation);
		// Out-of-range generations yield null, so no view is obtained or modified for them.
		if (page == null) {
			return null;
		}
    	// The choreographer scope is stopped before the view is configured and flushed after, so
    	// the setters below are applied together.
    	Choreographer.createScope().setRunning(false);
    	SpreadLayer spreadView;
    	// A passed-in view is reused and fully reconfigured; otherwise a pooled one is obtained.
    	if (view == null) {
    		spreadView = SpreadLayer.obtain();
    	} else {
	        spreadView = view;
    	}
        spreadView.setListener(new ListenerBridge(this, target));
        spreadView.setBook(bookContext);
        // 共通パラメータを設定
        spreadView.setColorMode(pageOffset);
        spreadView.setHighlightMode(layoutFlags);
        spreadView.setSelectable(enabled);
        spreadView.setSpread(page);
        spreadView.setAnnotations(contents);
        Choreographer.flush();
        return spreadView;
    }
	
	public ArrayList<SpreadLayout> getPages() {
		return pages;
	}
	
	/**
	 * Linear scan over every slot of every spread; a page number that appears in no slot yields
	 * -1.
	 */
	public int findPageIndex(int pageNumber) {
		for (int i = 0, size = getPageCount(); i < size; ++i) {
			SpreadLayout entry = pages.get(i);
			for (PageSlot slotI : entry.pages) {
				if (pageNumber == slotI.info.pageNumber) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * generate page information
	 */
	public final ArrayList<SpreadLayout> layoutPages(ArrayList<SpreadLayout> target, int pageTotal) {
		// Groups pages into spreads of one or two slots, builds their rows and cells, then numbers
		// each spread by its list index.
		BookSettings book = bookContext.getPageContent();
		if (null == book) return null;
		// Reflowable encodings are only paired when the layout is a spread layout.
		boolean isDynamic = (book.getEncoding() == "EPUB"
				|| book.getEncoding() == "OMF"
				|| book.getEncoding() == "Text"
				|| book.getEncoding() == "PDF");
		boolean isSpread = isSpreadLayout();
		// Reverse sequence applies to vertical books outside scroll layouts; it swaps slot order
		// within a pair and, through isPrepend, the order of entries.
		boolean isReversePageSeq = !isScrollLayout() && isVertical();
		int layoutType = bookForm.getLayoutType();
		// Overlap types 8 and 10 keep both pages of a pair in one row.
		boolean isOverlap = (layoutType == 10 || layoutType == 8);
		boolean isSplitSingle = (layoutType == 11);
		// With prepending, each new entry goes to the front, so pages 0..4 grouped as [0], [1,2],
		// [3,4] end up ordered [3,4], [1,2], [0].
		boolean isPrepend = isReversePageSeq && layoutType != 11 && layoutType != 10;
		{
			int i = 0;
			while (i < pageTotal) {
				int entryType = 0;  // 0:single page, 1:spread
				app.ebook.layout.PageLayout page1 = bookContext.getPageLayout(i);
				app.ebook.layout.PageLayout page2 = null;
				// Pages with no layout spec are skipped and get no entry.
				if (null == page1) {
					++i;
					continue;
				}
				// spread next ?
				if ((i + 1) < pageTotal) {
					switch (page1.getSpreadMode()) {
					case SPREAD_TO_NEXT:
						// reflowable formats are paired only in spread layouts
						if (isDynamic && !isSpread) {
							break;
						}
						page2 = bookContext.getPageLayout(i + 1);
						// A pair forms only when the next page declares it continues from the
						// previous one.
						if (null != page2 && page2.getSpreadMode() == app.ebook.layout.PageLayout.SpreadMode.SPREAD_FROM_PREV) {
							entryType = 1;
						}
						break;
					case NONE:
						// NOT spread
						if (i > 0 && isSpread) {
							page2 = bookContext.getPageLayout(i + 1);
							if (null != page2 && page2.getSpreadMode() != app.ebook.layout.PageLayout.SpreadMode.SPREAD_CENTER) {
								entryType = 1;
							}
						}
						break;
					default:
						break;
					}
				}
				SpreadLayout page = new SpreadLayout();
				SpreadLayout.PageSlot[] rcrd;
				SpreadLayout.RowLayout[] row;
				if (entryType != 0 && null != page2) {
					PageSlot pageSlot1, pageSlot2;
					// The higher-numbered page takes the first slot here, so row and cell order
					// follow the reversed reading direction.
					if (isReversePageSeq) {
						pageSlot1 = new PageSlot(page, new SpreadLayout.PageInfo(i + 1, page2));
						pageSlot2 = new PageSlot(page, new SpreadLayout.PageInfo(i, page1));
					} else {
						pageSlot1 = new PageSlot(page, new SpreadLayout.PageInfo(i, page1));
						pageSlot2 = new PageSlot(page, new SpreadLayout.PageInfo(i + 1, page2));
					}
					rcrd = new SpreadLayout.PageSlot[] { pageSlot1, pageSlot2 };
					// In overlap styles one row holds both cells; otherwise each page gets its own
					// row with a single cell.
					if (isOverlap) {
						SpreadLayout.RowLayout row2 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell1 = new SpreadLayout.PageCell(row2, pageSlot1);
							pageSlot1.cells = new SpreadLayout.PageCell[] { cell1 };
							SpreadLayout.PageCell cell2 = new SpreadLayout.PageCell(row2, pageSlot2);
							pageSlot2.cells = new SpreadLayout.PageCell[] { cell2 };
							
							row2.cells = new SpreadLayout.PageCell[] { cell1, cell2 };
						}
						row = new SpreadLayout.RowLayout[] { row2 };
					} else {
						SpreadLayout.RowLayout row1 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell1 = new SpreadLayout.PageCell(row1, pageSlot1);
							pageSlot1.cells = row1.cells = new SpreadLayout.PageCell[] { cell1 };
						}
						SpreadLayout.RowLayout row2 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell2 = new SpreadLayout.PageCell(row2, pageSlot2);
							pageSlot2.cells = row2.cells = new SpreadLayout.PageCell[] { cell2 };
						}
						row = new SpreadLayout.RowLayout[] { row1, row2 };
					}
				} else {
					SpreadLayout.PageSlot pageSlot = new SpreadLayout.PageSlot(page, new SpreadLayout.PageInfo(i, page1));
					rcrd = new SpreadLayout.PageSlot[] { pageSlot };
					// Type 11 splits a lone page into two rows whose cells both point at the same
					// slot, so the page can be drawn across both halves.
					if (isSplitSingle) {
						SpreadLayout.RowLayout row1 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell1 = new SpreadLayout.PageCell(row1, pageSlot);
							row1.cells = new SpreadLayout.PageCell[] { cell1 };
						}
						SpreadLayout.RowLayout row2 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell2 = new SpreadLayout.PageCell(row2, pageSlot);
							row2.cells = new SpreadLayout.PageCell[] { cell2 };
						}
						pageSlot.cells = new SpreadLayout.PageCell[] { row1.cells[0], row2.cells[0] };
						row = new SpreadLayout.RowLayout[] { row1, row2 };
					} else {
						SpreadLayout.RowLayout row1 = new SpreadLayout.RowLayout(page);
						{
							SpreadLayout.PageCell cell1 = new SpreadLayout.PageCell(row1, pageSlot);
							pageSlot.cells = row1.cells = new SpreadLayout.PageCell[] { cell1 };
						}
						row = new SpreadLayout.RowLayout[] { row1 };
					}
				}
				page.pages = rcrd;
				page.rows = row;
				if (isPrepend) {
					target.add(0, page);
				} else {
					target.add(page);
				}
				// Advances by the number of slots consumed, 1 or 2, so no page appears in two
				// entries.
				i += rcrd.length;
			}
		}
		// Generations are assigned after all insertions because prepending shifts earlier entries;
		// this keeps generation equal to the index getPage expects.
		for (int i = 0; i < target.size(); ++i) {
			target.get(i).generation = i;
		}
		return target;
	}

	/**
	 * compute page layout
	 */
    public final ArrayList<SpreadLayout> arrangePages(ArrayList<SpreadLayout> target) {
		// Lays out every entry along a strip whose direction depends on the layout type, sets each
		// entry's segments, and records how far the strip exceeds the view.
		final float width = this.viewRect.width();
		final float height = this.viewRect.height();
		float[] bounds = { 0.0f, 0.0f };
		float[] margin = { 0.0f, 0.0f };
		
    	float totWidth = 0.0f;
    	float totHeight = 0.0f;
    	int layoutType = bookForm.getLayoutType();
		switch (layoutType) {
			case 0:
			case 1: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = offset;
					bounds[1] = 0.0f;
					// For types 0 and 1, a spread whose first page scrolls both ways and is
					// portrait-only is fitted to the view height; all others fit the full view.
					if (page.pages.length > 0 
							&& page.pages[0].info.spec.isScrollBoth()
							&& page.pages[0].info.spec.isPortraitOnly()) {
						layoutItem(page, bounds, margin, FitMode.VERTICAL);
					} else {
						layoutItem(page, bounds, margin, FitMode.MAX);
					}
					// Entries are placed end to end with the gap between; the trailing gap is
					// removed after the loop. Three entries 1000 wide with gap 100 give offset
					// 3300 and total width 3200.
					offset += (margin[0] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				totWidth = offset - gap;
				break;
			}
			case 4:
			case 7: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = 0.0f;
					bounds[1] = offset;
					// Scroll layouts stack entries downward, so only the height total grows and
					// overflow[0] stays zero.
					layoutItem(page, bounds, margin, FitMode.HORIZONTAL);
		        	offset += (margin[1] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				totHeight = offset - gap;
				break;
			}
			case 5: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					// Type 5 snaps each entry's start to a whole pixel.
					bounds[0] = Math.round(offset);
					bounds[1] = Math.round(0.0f);
					layoutItem(page, bounds, margin, FitMode.VERTICAL);
			    	offset += (margin[0] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				totWidth = offset - gap;
				break;
			}
			case 6: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = offset;
					bounds[1] = 0.0f;
					layoutItem(page, bounds, margin, FitMode.VERTICAL);
			    	offset += (margin[0] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				totWidth = offset - gap;
				break;
			}
			case 8:
			case 9: {
				// Types 8 and 9 place every entry at the origin with no running offset, so both
				// totals stay zero and no overflow is reported.
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = 0.0f;
					bounds[1] = 0.0f;
					layoutItem(page, bounds, margin, FitMode.MAX);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				break;
			}
			case 10:
			case 11: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = 0.0f;
					bounds[1] = 0.0f;
					layoutItem(page, bounds, margin, FitMode.MAX);
					// Only origin is shifted here; layoutItem already set both origin and offset
					// to (0,0), so offset stays there.
					page.origin.offset(offset, 0.0f);
			    	offset += (margin[0] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				if (layoutType == 10) {
					// cache view rect
					RectF viewBounds = new RectF(0, 0, width, height);
					// For type 10, each cell is moved by its row's top-left, turning row-relative
					// cell bounds into view-relative ones, and every row is then widened to cover
					// the whole view so the rows overlap.
					for (int i = 0; i < target.size(); ++i) {
						SpreadLayout.RowLayout[] rows = target.get(i).getRows();
						// do not forget the second row
						for (SpreadLayout.RowLayout rowI : rows) {
							RectF rb = rowI.bounds;
							// first or second, check relativity to top-left (0, 0)
							float dx = rb.left - viewBounds.left;
							float dy = rb.top - viewBounds.top;
							for (SpreadLayout.PageCell cellI : rowI.cells) {
								cellI.bounds.offset(dx, dy);
							}
							rowI.bounds.set(viewBounds);
						}
					}
				} else {
					// For type 11 each row is grown to half the view width and the full view
					// height, with its page pushed toward the center line.
					float loffset = width/2;
					float roffset = width/2;
					if (isVertical()) {
						for (int i = 0; i < target.size(); ++i) {
							// lrow - MUST be arranged to the right edge
							SpreadLayout.RowLayout lrow = target.get(i).getRows()[0];
							// rrow - MUST be arranged to the left edge
							SpreadLayout.RowLayout rrow = target.get(i).getRows()[1];
							// Example with a 1000x800 view: a row 400x600 gives hdx 100 and hdy
							// 100. Its left edge moves 100 left and it grows to 800 tall, and its
							// cells shift by (100, 100) so they keep their place against the right
							// side and sit vertically centered.
							float hdx = loffset - lrow.bounds.width();
							float hdy = (height - lrow.bounds.height()) / 2.0f;
							lrow.bounds.left = lrow.bounds.left - hdx;
							lrow.bounds.inset(0, -hdy);
							for (SpreadLayout.PageCell cellI : lrow.cells) {
								cellI.bounds.offset(hdx, hdy);
							}
							// The right row grows rightward instead, so its cells need only the
							// vertical shift to stay against the left edge.
							hdx = roffset - rrow.bounds.width();
							hdy = (height - rrow.bounds.height()) / 2.0f;
							rrow.bounds.right = rrow.bounds.right + hdx;
							rrow.bounds.inset(0, -hdy);
							for (SpreadLayout.PageCell cellI : rrow.cells) {
								cellI.bounds.offset(0, hdy);
							}
						}
					} else {
						for (int i = 0; i < target.size(); ++i) {
							// lrow - MUST be arranged to the left edge
							SpreadLayout.RowLayout lrow = target.get(i).getRows()[1];
							// rrow - MUST be arranged to the right edge
							SpreadLayout.RowLayout rrow = target.get(i).getRows()[0];
							float hdx = loffset - lrow.bounds.width();
							float hdy = (height - lrow.bounds.height()) / 2.0f;
							lrow.bounds.right = lrow.bounds.right + hdx;
							lrow.bounds.inset(0, -hdy);
							for (SpreadLayout.PageCell cellI : lrow.cells) {
								cellI.bounds.offset(0, hdy);
							}
							hdx = roffset - rrow.bounds.width();
							hdy = (height - rrow.bounds.height()) / 2.0f;
							rrow.bounds.left = rrow.bounds.left - hdx;
							rrow.bounds.inset(0, -hdy);
							for (SpreadLayout.PageCell cellI : rrow.cells) {
								cellI.bounds.offset(hdx, hdy);
							}
						}
					}
				}
		    	totWidth = offset - gap;
				break;
			}
			default: {
				float offset = 0.0f;
				for (int i = 0; i < target.size(); ++i) {
					SpreadLayout page = target.get(i);
					bounds[0] = offset;
					bounds[1] = 0.0f;
					layoutItem(page, bounds, margin, FitMode.MAX);
					offset += (margin[0] + gap);
					page.segments = generateViewports(page, viewportGenerator, (int) width, (int) height);
				}
				totWidth = offset - gap;
				break;
			}
		}
		// compute the actual overflow
		overflow[0] = Math.max(0, totWidth - width);
    	// Overflow is the strip length minus the view size, floored at zero, e.g. 3200 - 1000 =
    	// 2200 horizontally.
    	overflow[1] = Math.max(0, totHeight - height);
        return target;
	}
	
	/**
	 * How layoutItem scales pages: MAX fits within the view, VERTICAL fits to view height,
	 * HORIZONTAL fits to view width. MIN has no case in layoutItem, so it leaves slots empty.
	 */
	public static enum FitMode {
		MAX,
		MIN,
		VERTICAL,
		HORIZONTAL;
	}
	
	/**
	 * compute page or row layouts
	 */
	public final void layoutItem(SpreadLayout target, float[] position, float[] margin, FitMode fitMode) {
		// Computes slot, row and cell rectangles for one entry, reports its extent through margin,
		// and places its origin at position. Row bounds are pre-reset to a zero-size point at the
		// view center, so rows that get no cell stay empty.
		final float width = this.viewRect.width();
		final float height = this.viewRect.height();

    	final int pageCount = target.pages.length;
    	final boolean isSpreadVisible = isSpreadLayout();
    	final int layoutType = bookForm.getLayoutType();
    	final boolean isOverlapStyle = (layoutType == 10 || layoutType == 8);
        // reset rows
        for (SpreadLayout.RowLayout rowI : target.rows) {
    		rowI.bounds.set(width/2,  height/2, width/2, height/2);
        }
        float itemWidth = 0.0f;
        float itemHeight = 0.0f;
        for (int i = 0; i < pageCount; ++i) {
        	final PageSlot slot = target.pages[i];
        	final app.ebook.layout.PageLayout layout = slot.info.spec; 
    		// 表示最大時のスロット領域を決めます。
    		final RectF slotBounds = new RectF();
    		// 段組領域を決めます。
    		final RectF rowBounds = new RectF();
    		// A spec with both dimensions zero takes the book's width and height instead, so the
    		// divisions below never use zero sizes from the spec itself.
    		if (0 == layout.getLeftPageIndex() && 0 == layout.getRightPageIndex()) {
    			// ページの大きさがゼロの場合は本の大きさを代用
    			final BookSettings book = getCurrentBook();
    			layout.setPageIndices(book.getWidth(), book.getHeight());
    		}
        	switch (fitMode) {
        	case MAX:
				// Outside spread layouts a lone page is centered in the full view.
				if (!isSpreadVisible && pageCount == 1) {
					slotBounds.set(computePageRect(layout, Alignment.CENTER, width, height));
	        		itemWidth = width;
				} else {
					// reconsider width per page
					if (!isSpreadVisible && !isOverlapStyle) {
						// Outside spread and overlap styles each page of a pair gets a full view
						// width, so a 1000-wide view gives a 2000-wide item with one page per
						// half.
						itemWidth = (width * 2.0f);
					} else {
						itemWidth = width;
					}
					switch (layout.getSpreadMode()) {
					case SPREAD_TO_NEXT:
						// The first page of a pair is aligned right in vertical books and left
						// otherwise; the continuing page uses the opposite side.
						slotBounds.set(computePageRect(layout, (isVertical() ? Alignment.RIGHT : Alignment.LEFT), itemWidth, height)); break;
					case NONE:
						// Single page
						if (pageCount == 1) {
							slotBounds.set(computePageRect(layout, Alignment.CENTER, itemWidth, height));
						} else if (i == 0) slotBounds.set(computePageRect(layout, Alignment.LEFT, itemWidth, height));
						else if (i == 1) slotBounds.set(computePageRect(layout, Alignment.RIGHT, itemWidth, height));
						break;
					case SPREAD_FROM_PREV:
						slotBounds.set(computePageRect(layout, isVertical() ? Alignment.LEFT : Alignment.RIGHT, itemWidth, height));
						break;
					case SPREAD_CENTER:
						// Center
						slotBounds.set(computePageRect(layout, Alignment.CENTER, itemWidth, height));
						break;
					default:
						break;
					}
				}
				rowBounds.set(0, 0, itemWidth, height);
				itemHeight = height;
				break;
        	case VERTICAL: {
        		float itemHeight0;
        		if (layout.isViewportSet()) {
        			// Width scaled to the view height, e.g. a 600x800 viewport in a 1600-high view
        			// becomes 1200 wide. Successive slots sit side by side as itemWidth
        			// accumulates.
        			itemHeight0 = layout.getViewportWidth() * height / layout.getViewportHeight();
        		} else {
        			itemHeight0 = layout.getLeftPageIndex() * height / layout.getRightPageIndex(); 
				}
        		slotBounds.set(itemWidth, 0, itemWidth + itemHeight0, height);
        		rowBounds.set(slotBounds);
        		itemHeight = height;
        		itemWidth += itemHeight0;
        		break;
        	}
			case HORIZONTAL:
				float itemWidth0;
				if (pageCount == 1) {
					float itemHeight0;
					if (layout.isViewportSet()) {
						// A single page is stretched to the view width, e.g. 600x800 in a
						// 1200-wide view becomes 1600 tall.
						itemHeight0 = layout.getViewportHeight() * width / layout.getViewportWidth();
					} else {
						itemHeight0 = layout.getRightPageIndex() * width / layout.getLeftPageIndex(); 
					}
					slotBounds.set(0f, itemHeight, width, itemHeight + itemHeight0);
					rowBounds.set(slotBounds);
					itemHeight += itemHeight0;
					itemWidth = width;
				} else {
					// In pairs each page takes half the width. The half is chosen by spread mode
					// and direction, and the item height is the height of the last page processed.
					float leftEdge = 0;
					switch (layout.getSpreadMode()) {
					case SPREAD_TO_NEXT:
						leftEdge = (isVertical() ? width / 2.0f : 0.0f); 
						break;
					case SPREAD_FROM_PREV:
						leftEdge = (isVertical() ? 0.0f : width / 2.0f);
						break;
					default:
						break;
					}
					itemWidth0 = width / 2.0f;
					float itemHeight0 = itemWidth0 * layout.getRightPageIndex() / layout.getLeftPageIndex();
					slotBounds.set(leftEdge, 0, leftEdge + itemWidth0, itemHeight0);
					rowBounds.set(slotBounds);
					itemHeight = itemHeight0;
					itemWidth = width;
				}
				break;
			default:
				break;
			}
			slot.bounds.set(slotBounds);
        	// Each row becomes an equal vertical strip of rowBounds, and the cell's bounds are
        	// made relative to that strip. With two rows over 0..1000, row 1 spans 500..1000 and a
        	// slot starting at 0 gets cell left -500.
        	for (int ri = 0; ri < target.rows.length; ++ri) {
        		for (SpreadLayout.PageCell cellI : slot.cells) {
        			SpreadLayout.RowLayout row = target.rows[ri];
        			if (row == cellI.row) {
        				cellI.row.bounds.set(
        						rowBounds.left + rowBounds.width() * ri / target.rows.length,
        						rowBounds.top,
        						rowBounds.left + rowBounds.width() * (ri + 1) / target.rows.length,
        						rowBounds.bottom);
        				cellI.bounds.set(slotBounds);
        				cellI.bounds.offset(-cellI.row.bounds.left, -cellI.row.bounds.top);
        			}
        		}
        	}
        }
        // reorder rows and cells
        Arrays.sort(target.rows, new RowComparator(this));
        // Rows, then cells within each row, are re-sorted by comparators that receive this layout,
        // so array order need not match build order.
        for (SpreadLayout.RowLayout row : target.rows) {
        	Arrays.sort(row.cells, new CellComparator(this));
        }
		// cache view size
		margin[0] = itemWidth;
		margin[1] = itemHeight;
		// Origin and offset both start at the given position; arrangePages may shift origin
		// afterward.
		target.origin.x = target.offset.x = position[0];
		target.origin.y = target.offset.y = position[1];
    	// Entry bounds are local, starting at (0,0) and sized to the computed extent.
    	target.bounds.set(0.0f, 0.0f, margin[0], margin[1]);
	}
	
	/**
	 * Which part of the box computePageRect fits a page into: LEFT and RIGHT use half the given
	 * width, and CENTER uses all of it.
	 */
	public static enum Alignment {
		LEFT, RIGHT, CENTER;
	}
	
	/**
	 * compute page layout rectangle
	 */
	public final RectF computePageRect(app.ebook.layout.PageLayout layout, Alignment alignMode, float width, float height) {
		// Fits the page's aspect ratio into the chosen box. Pages taller than the box are
		// narrowed, and others are letterboxed vertically. With a zero or negative dimension the
		// whole box is returned.
		final RectF pageRect = new RectF();
		// 表示内容の大きさ
		float pageWidth;
		float pageHeight;
		if (layout.isViewportSet()) {
			pageWidth = layout.getViewportWidth();
			pageHeight = layout.getViewportHeight();
		} else {
			// Without a viewport the spec's left and right page indices serve as width and height.
			pageWidth = layout.getLeftPageIndex();
			pageHeight = layout.getRightPageIndex();
		}
		switch (alignMode) {
		case LEFT:
			pageRect.set(0, 0, (width / 2.0f), height);
			if (pageWidth > 0 && pageHeight > 0) {
				if (pageHeight / pageWidth > pageRect.height() / pageRect.width()) {
					// The left box is narrowed from its outer side so the page hugs the center.
					// Example: a 1000x1000 half and a 600x900 page give width 666.7, so left moves
					// to 333.3.
					pageRect.left += pageRect.width() - (pageRect.height() * pageWidth / pageHeight);
				} else {
					pageRect.inset(0, (pageRect.height() - (pageRect.width() * pageHeight / pageWidth)) / 2.0f);
				}
			}
			break;
		case RIGHT:
			pageRect.set((width / 2.0f), 0, width, height);
			if (pageWidth > 0 && pageHeight > 0) {
				if (pageHeight / pageWidth > pageRect.height() / pageRect.width()) {
					// Mirrors LEFT: the right edge is pulled in so the page hugs the center line.
					pageRect.right -= pageRect.width() - (pageRect.height() * pageWidth / pageHeight);
				} else {
					pageRect.inset(0, (pageRect.height() - (pageRect.width() * pageHeight / pageWidth)) / 2.0f);
				}
			}
			break;
		case CENTER:
			pageRect.set(0, 0, width, height);
			if (pageWidth > 0 && pageHeight > 0) {
				if (pageHeight / pageWidth > pageRect.height() / pageRect.width()) {
					// Extra width is split evenly on both sides.
					pageRect.inset((pageRect.width() - (pageRect.height() * pageWidth / pageHeight)) / 2.0f, 0);
				} else {
					pageRect.inset(0, (pageRect.height() - (pageRect.width() * pageHeight / pageWidth)) / 2.0f);
				}
			}
			break;
		default:
			break;
		}
		return pageRect;
	}
	
	/**
	 * Find or generate viewports
	 */
	public final app.ebook.layout.PageLayout.PageSlot[] generateViewports(SpreadLayout layout, HBViewportGenerator generator, int width, int height) {
		// Collects each page's viewport slots and flattens them into one array in slot order.
		final ArrayList<app.ebook.layout.PageLayout.PageSlot[]> result = new ArrayList<app.ebook.layout.PageLayout.PageSlot[]>();
		int resultCount = 0;
		for (PageSlot slotI : layout.pages) {
			final app.ebook.layout.PageLayout pageI = slotI.info.spec;
			final int pageWidth = pageI.getLeftPageIndex();
			final int pageHeight = pageI.getRightPageIndex();
			// restore or create slots
			app.ebook.layout.PageLayout.PageSlot[] ppageI = pageI.getSlots();
			if (generator != null) {
				List<Rect> slots = null;
				// Stored slots hold fractions of the page, so they are scaled to pixel rectangles
				// before going to the generator. The list is read-only so the generator cannot
				// alter it.
				if (null != ppageI) {
					final List<Rect> islots = new ArrayList<Rect>();
					for (app.ebook.layout.PageLayout.PageSlot postI : ppageI) {
						final RectF bounds = postI.getBounds();
						islots.add(new Rect((int) (bounds.left * pageWidth), 
								(int) (bounds.top * pageHeight), 
								(int) (bounds.right * pageWidth), 
								(int) (bounds.bottom * pageHeight)));
					}
					slots = Collections.unmodifiableList(islots);
				}
				final List<Rect> loslots = generator.generateViewports(slots, pageI.getLeftPageIndex(), pageI.getRightPageIndex(), width, height);
				// Rebuild viewports
				if (null != loslots && loslots != slots) {
					ppageI = new app.ebook.layout.PageLayout.PageSlot[loslots.size()];
					for (int i = 0; i < ppageI.length; ++i) {
						final Rect loslot = loslots.get(i);
						// Pixel rectangles are turned back into fractions, e.g. left 300 on a
						// 600-wide page becomes 0.5.
						final RectF slotRect = new RectF(loslot.left / (float) pageWidth, loslot.top / (float) pageHeight, 
								loslot.right / (float) pageWidth, loslot.bottom / (float) pageHeight);
						final app.ebook.layout.PageLayout.PageSlot slotEntry = new app.ebook.layout.PageLayout.PageSlot(i);
						slotEntry.setBounds(slotRect);
						slotEntry.setPageRect(slotRect);
						ppageI[i] = slotEntry;
					}
				}
			}
			// Pages with neither stored nor generated slots add nothing to the result.
			if (null != ppageI) {
				pageI.setSlots(ppageI);
				resultCount += ppageI.length;
				// Both branches append at the end, so the order follows the spread's slots.
				if (isVertical()) {
					result.add(result.size(), ppageI);
				} else {
					result.add(ppageI);
				}
			}
		}
		// The array is sized from the running count so the copy below fills it exactly.
		final app.ebook.layout.PageLayout.PageSlot[] resultArray = new app.ebook.layout.PageLayout.PageSlot[resultCount];
		for (int i = 0, rci = 0; i < result.size(); ++i) {
			app.ebook.layout.PageLayout.PageSlot[] psi = result.get(i);
			for (int j = 0; j < psi.length; ++j) {
				resultArray[rci] = psi[j];
				++rci;
			}
		}
		return resultArray;
	}

}
