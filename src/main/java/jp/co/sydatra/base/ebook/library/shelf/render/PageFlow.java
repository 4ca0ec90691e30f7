/*
 * Lays out book covers in a grid of equal-width columns inside a scroll layer, keeping as items
 * only the rows that fall within a vertical window. Pages come from an item adapter that builds a
 * page for a given index. layoutPages picks the column count, then either rebuilds the grid from
 * the first row or shifts, trims and extends the current rows, and finally gives each kept page
 * its visible rectangle. The items list stays in ascending page index, and each page's layer is
 * added to the scroll layer. Insert, replace and remove calls edit that list and renumber later
 * indices. Released items return to a pool shared by all instances, and their pages are recycled.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import jp.co.sydatra.base.ebook.layer.PositionLayer;

/**
 * 本棚の ページの流し込みレイアウトクラス
 */
public class PageFlow {

	/**
	 * Layout takes a page's row height from getHeight2 and the gap above its row from
	 * getStartMargin; getNode supplies the layer that is positioned and added to the scroll layer.
	 */
	public static interface Page extends FlowLayout.LayoutItem {
		public float getWidth();
		public float getHeight();
		public float getHeight2();
	}

	/**
	 * Pairs a page with its current index in the adapter's data; instances are pooled, so a
	 * reference to one is stale after release.
	 */
	private static final class FlowItem implements FlowLayout.IndexedItem<Page> {
		
		public static FlowItem obtain(int index, Page page) {
			FlowItem i = acquire();
			i.index = index;
			i.page = page;
			return i;
		}
		
		/**
		 * Shared by every PageFlow and guarded by synchronizing on the list itself, so acquire and
		 * release may run on different threads.
		 */
		public static final LinkedList<FlowItem> LIST_POOL = new LinkedList<FlowItem>();
		public static FlowItem acquire() {
			synchronized (LIST_POOL) {
				if(LIST_POOL.isEmpty())
					return new FlowItem();
				return LIST_POOL.poll();
			}
		}

		public Page page;
		public int index;

		public FlowItem() {
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public Page getItem() {
			return page;
		}
		
		public void release() {
			// Marks the item unused and recycles its page, unless the caller first took the page
			// by setting it to null, as removePage does.
			index = -1;
			if(page != null) {
				page.recycle();
				page = null;
			}
			synchronized (LIST_POOL) {
				LIST_POOL.offer(this);
			}
		}
	}

	/** 列数の計算 */
	public static int computeColumns(float width, float gap, float viewWidth) {
		// Counts the whole columns of width plus gap that fit, with a minimum of one: width 200,
		// gap 20 and viewWidth 700 give 700/220 = 3.18, so 3; viewWidth 100 gives 0, which is
		// raised to 1.
		return Math.max((int) (viewWidth / (width + gap)), 1);
	}

	public final PositionLayer scroller;
	/**
	 * Items for the rows currently laid out, in ascending index, with each row a run of columns
	 * consecutive entries.
	 */
	public final LinkedList<FlowItem> items;
	/**
	 * Pages handed to the adapter for reuse through obtainPage; when the queue is empty, the
	 * adapter receives null.
	 */
	public final Queue<Page> pool;
	/**
	 * scrollPosition acts as the margin before the first row in layoutColumns; topOffset is the
	 * top of the first kept row after each layout, and layoutAround starts from it.
	 */
	public float scrollPosition, topOffset;

	public int columns;
	public float pageWidth;
	public float pageHeight;

	public float gap;

	public FlowLayout.ItemAdapter<Page> provider;

	public PageFlow() {
		scroller = new PositionLayer();
		items = new LinkedList<FlowItem>();
        pool = new LinkedList<Page>();
        scrollPosition = 0f;
        topOffset = 0f;

		columns = 1;

		pageWidth = 200f;
		pageHeight = 280f;

		gap = 0f;
	}

	/**
	 * Scratch buffers shared by the methods below; a list returned by pagesInRange or itemsInRange
	 * is overwritten by the next call, so each caller finishes with it and clears it before
	 * calling again.
	 */
	public final float[] tmpPosition = new float[3];

	public final List<Page> tmpPageList = new ArrayList<Page>();
	public final List<FlowItem> tmpItemList = new ArrayList<FlowItem>();

	/**
	 * ページの横幅を指定して設定
	 * 縦幅を自動算出
	 *
	 * @param pageWidth ページの横幅
	 */
	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
		// Covers keep a 1:1.4 ratio, so the default width 200 gives the default height 280.
		this.pageHeight = pageWidth * 1.4f;
	}

	public void setScrollPosition(float offsetY) {
		scrollPosition = offsetY;
	}

	public final Page obtainPage() {
		if(pool.size() > 0)
			return pool.poll();
		return null;
	}

	public int getColumns() {
		return columns;
	}

	/**
	 * 画面上の一番上にある表紙を取得
	 */
	public Page findVisiblePage() {
		// Converts each item's position into root-layer coordinates and returns the first item, in
		// index order, whose top is at or below the root's top edge; returns null when there is
		// none.
		float[] position = tmpPosition;
		for(int i = 0; i < items.size(); i++) {
			Page page = items.get(i).page;
			page.getNode().getPosition(position);
			page.getNode().convertPointToLayer(position, page.getNode().getRootLayer());

			if(position[1] >= 0) {
				return page;
			}
		}
		return null;
	}

	public void setGap(float horizontal) {
		this.gap = horizontal;
	}

	public PositionLayer getLayoutHelper() {
		return scroller;
	}

    public void setPageProvider(FlowLayout.ItemAdapter<? extends Page> provider) {
    	// The cast is unchecked; clear then releases every item, so no item built by the previous
    	// adapter is kept.
    	this.provider = (FlowLayout.ItemAdapter<Page>) provider;
        clear();
    }

    public boolean replacePage(int index, Page screen) {
    	for(int i = 0; i < items.size(); i++) {
    		FlowItem item = items.get(i);
    		if(item.index == index) {
        		// Returns true whenever the index is found, even if screen is already there; the
        		// old page is recycled only when it differs.
        		if(item.page != screen) {
        			item.page.recycle();
        			item.page = screen;
        			Layer l = screen.getNode();
                    scroller.addSublayer(l);
        		}
    			return true;
    		}
    	}
    	return false;
    }
    
    public void insertPage(int index) {
    	// Walks backward so items after the match are renumbered before the insert at position i,
    	// and shifted entries are not visited again; e.g. indices [3,4,5] with index 4 become
    	// [3,4(new),5,6].
    	for(int i = items.size() - 1; i >= 0; i--) {
    		FlowItem item = items.get(i);
    		if(item.index == index) {	// index の場所に新しいページを挿入
    			Page s = provider.createAt(index, obtainPage());
                items.add(i, FlowItem.obtain(index, s));
                Layer l = s.getNode();
                scroller.addSublayer(l);
                item.index++;
    		}
    		else if(item.index > index) {
    			// index 以降のページインデックスを加算
    			item.index++;
    		}
    	}
    }
    
    public int indexOfPage(Page page) {
    	if(page != null) {
        	for(int i = 0; i < items.size(); i++) {
        		if(items.get(i).page == page) {
            		return items.get(i).index;
        		}
        	}
    	}
    	// Returns 0 both for a null or absent page and for the page at index 0.
    	return 0;
    }

    public FlowLayout.IndexedItem<Page> hitTest(float x, float y) {
    	float[] position = tmpPosition;
    	for(int i = 0; i < items.size(); i++) {
    		FlowItem item = items.get(i);
    		item.page.getStartMargin();
    		item.page.getNode().getPosition(position);
    		float l = position[0];
    		float t = position[1];
    		// The hit box is the layer's position plus pageWidth by pageHeight, edges included, in
    		// the same coordinates as that position; the first match in list order wins.
    		if(x >= l && x <= l + pageWidth && y >= t && y <= t + pageHeight) {
        		return item;
    		}
    	}
		return null;
    }
    
    // index の場所の page をテーブルから削除
    public Page removePage(int index) {
    	Page result = null;
    	for(int i = 0; i < items.size(); i++) {
    		FlowItem item = items.get(i);
    		if(item.index == index) {
    			items.remove(i);
    			// If several items carry index, each earlier match's page is recycled, and only
    			// the last match's page is returned unrecycled; the caller then owns it.
    			if(result != null)
    				result.recycle();
    			result = item.page;
    			// Clearing page keeps release from recycling the page being returned.
    			item.page = null;
    			item.release();
    			// Steps back so the entry that slid into position i is checked next.
    			i--;
    		}
    		else if(item.index > index) {
    			item.index--;
    		}
    	}
		return result;
    }

    public void removePageItems(int index) {
    	for(int i = 0; i < items.size(); i++) {
    		FlowItem item = items.get(i);
    		if(item.index == index) {
    			items.remove(i);
    			// Unlike removePage, release here also recycles the removed page.
    			item.release();
    			i--;
    		}
    		else if(item.index > index) {
    			item.index--;
    		}
    	}
    }

    public void layoutPages(float l, float t, float r, float b) {
        // Without an adapter or a page width there is nothing to lay out.
        if (provider == null || pageWidth == 0)
            return;

        int newColumns = computeColumns(pageWidth, gap, r - l);
        // A change in column count makes every kept row wrong, so all items are released, and
        // layoutAround, finding none, rebuilds from the top.
        if (newColumns != columns)
            recycleItems();
        columns = newColumns;
        layoutAround(l, t, r, b, columns);
        // Runs last so each page gets its clipped rectangle at its final position.
        updateItemRects(l, t, r, b);
    }

    public final void layoutColumns(float l, float t, float r, float b, int columns) {
        // A full rebuild: all current items are released before rows are measured from index 0.
        recycleItems();
        int count = provider.getCount();

        int index = 0;
        // The gap above a row is the larger start margin of that row and the row before it;
        // scrollPosition stands in as the margin before the first row.
        float prevMaxOffset = scrollPosition;
        float accumulated = 0;
        // The first pass skips rows that end at or above t, building their pages only to measure
        // them and recycling them at once. E.g. with 3 columns, rows 280 tall, margins 10,
        // scrollPosition 0 and t 600: row 0 ends at 290 and row 1 at 580, but row 2 would end at
        // 870 > 600, so the loop stops at index 6 with accumulated 580.
        for(; index < count; index += columns) {
        	List<Page> pages = pagesInRange(index, columns, count);
        	int n = pages.size();

            float h = 0, maxOffset = 0;
            for (int i = 0; i < n; i++) {
            	Page page = pages.get(i);
                h = Math.max(h, page.getHeight2());
                maxOffset = Math.max(maxOffset, page.getStartMargin());
            }
            for(int i = 0; i < n; i++)
            	pages.get(i).recycle();
            pages.clear();

            float next = Math.max(prevMaxOffset, maxOffset) + accumulated + h;
            if (next > t) {
            	break;
            }
            accumulated = next;
            prevMaxOffset = maxOffset;
        }
        if (index >= 0) {
            float[] p = tmpPosition;
            // columnWidth is half a column, so (i*2+1)*columnWidth is the centre of column i, and
            // subtracting half a page centres the cover there: width 900 and 3 columns give 150,
            // so covers 200 wide sit at x 50, 350 and 650, measured from 0 rather than l.
            float halfPageWidth = pageWidth / 2, columnWidth = (r - l) / (columns * 2f);

            for (; index < count;) {
            	List<Page> pages = pagesInRange(index, columns, count);
            	int n = pages.size();

                float h = 0, maxOffset = 0, v = 0;
                for (int i = 0; i < n; i++) {
                	Page page = pages.get(i);
                    h = Math.max(h, page.getHeight2());
                    maxOffset = Math.max(maxOffset, page.getStartMargin());
                }
                v = Math.max(maxOffset, prevMaxOffset);

                // Continuing the example, the row at index 6 gets y 580 + 10 = 590; rows keep
                // being added while their top is above b.
                final float vertical = accumulated + v;
                if (vertical < b) {
                    for (int i = 0; i < n; i++) {
                    	Page page = pages.get(i);
                        items.addLast(FlowItem.obtain(index + i, page));
                        Layer pageLayer = page.getNode();
                        p[0] = (i * 2 + 1) * columnWidth - halfPageWidth;
                        p[1] = vertical;
                        pageLayer.setPosition(p);
                        scroller.addSublayer(pageLayer);
                    }

                    accumulated = vertical + h;
                    prevMaxOffset = maxOffset;
                    pages.clear();
                }
                else {
                    // The first row that starts at or below b ends the pass; its pages were built
                    // only for measuring.
                    for (int i = 0; i < n; i++) {
                    	pages.get(i).recycle();
                    }
                    pages.clear();
                    break;
                }

                index += columns;
            }
        }

        // Records where the first kept row begins, the anchor that later layoutAround passes start
        // from.
        if (!items.isEmpty()) {
            float[] position = tmpPosition;
            items.getFirst().page.getNode().getPosition(position);
            topOffset = position[1];
        }
    }

    public void clear() {
    	recycleItems();
    }
    
    /**
     * Visits each kept item in list order; the cast is unchecked, so the visitor must accept any
     * Page.
     */
    public void forEachItem(FlowLayout.ItemVisitor<? extends Page> predicate) {
    	for(int i = 0; i < items.size(); i++) {
    		((FlowLayout.ItemVisitor<Page>) predicate).visit(items.get(i));
    	}
    }
    
    public final void recycleItems() {
        while (!items.isEmpty()) {
        		// release recycles the page and returns the item to the shared pool.
        		items.remove().release();
        }
    }

    public final void layoutAround(float l, float t, float r, float b, int columns) {
        // With no items there is nothing to shift, so the grid is rebuilt from the top.
        if (items.isEmpty()) {
            layoutColumns(l, t, r, b, columns);
        } else {
            float halfPageWidth = pageWidth / 2;
            float columnWidth = (r - l) / (columns * 2f);

            float y, x;
            float[] position = tmpPosition;
            // When the first kept row starts at or below b, the else branch rebuilds from scratch.
            if (topOffset < b) {
                // Setting y = topOffset - x makes the first row's top, Math.max(o, x) + y, equal
                // topOffset when no page in that row has a larger margin than its first item.
                x = items.getFirst().page.getStartMargin();
                y = topOffset - x;

                // Walks kept items one row at a time by list position, placing each row's top
                // below the previous row's bottom, separated by the larger of the two rows' start
                // margins.
                for (int i = 0; i < items.size(); i += columns) {
                	List<FlowItem> range = itemsInRange(i, columns, items.size());
                    int rangeSize = range.size();
                    float h = 0, o = 0;
                    for (int j = 0; j < rangeSize; j++) {
                        FlowItem flowItem = range.get(j);
                        h = Math.max(h, flowItem.page.getHeight2());
                        o = Math.max(o, flowItem.page.getStartMargin());
                    }

                    float rowTop = Math.max(o, x) + y;
                    float bottom = h + rowTop;
                    if (rowTop < b) {
                        // Rows overlapping t..b move to their new top; rows ending at or above t
                        // are dropped but still advance y, so the rows below keep their place.
                        if (bottom > t) {
                            for (int j = 0; j < rangeSize; j++) {
                                Page page = range.get(j).page;
                                Layer pageLayer = page.getNode();
                                position[0] = (j * 2 + 1) * columnWidth - halfPageWidth;
                                position[1] = rowTop;
                                pageLayer.setPosition(position);
                            }
                        } else {
                            for (int j = 0; j < rangeSize; j++) {
                            	FlowItem flowItem = range.get(j);
                                // Removing at i repeatedly takes out the whole row, since each
                                // removal shifts the next entry into position i.
                                items.remove(i);
                                flowItem.release();
                            }
                            // Stepping back by the row size cancels the loop's i += columns, so
                            // the next row, now at i, is not skipped.
                            i -= rangeSize;
                        }
                        x = o;
                        y = bottom;
                    } else {
                        // A row starting at or below b is dropped without advancing y or x.
                        for (int j = 0; j < rangeSize; j++) {
                        	FlowItem flowItem = range.get(j);
                            items.remove(i);
                            flowItem.release();
                        }
                        i -= rangeSize;
                    }
                    range.clear();
                }

                if (!items.isEmpty()) {
                	int count = provider.getCount();

                    // prepend items
                    FlowItem top = items.getFirst();
                    int firstIndex = top.index;
                    float maxOffset = top.page.getStartMargin();

                    top.page.getNode().getPosition(position);
                    float topPosition = position[1];
                    // Adds rows above while the current top is below t and earlier indices exist;
                    // a new row ends the larger start margin above the current top and begins h
                    // above that. E.g. top 300, margins 10, height 280 and t 0 put the new row at
                    // 10, and the next row would end at 0, which is not below t, so prepending
                    // stops.
                    for(int prevIndex = firstIndex - columns;
                    		(prevIndex >= 0) && (topPosition > t); prevIndex -= columns) {
                    	List<Page> pages = pagesInRange(prevIndex, columns, count);

                        float h = 0, o = 0;
                        int n = pages.size();
                        for (int i = 0; i < n; i++) {
                            Page page = pages.get(i);
                            h = Math.max(h, page.getHeight2());
                            o = Math.max(o, page.getStartMargin());
                        }
                        float verticalPosition = topPosition - Math.max(o, maxOffset);
                        if (verticalPosition > t) {
                            topPosition = verticalPosition - h;

                            // Items are added last to first at the front so the list stays in
                            // index order; insertSublayer at 0 puts each layer first among the
                            // scroll layer's sublayers.
                            for (int j = pages.size() - 1; j >= 0; j--) {
                                Page page = pages.get(j);
                                items.addFirst(FlowItem.obtain(prevIndex + j, page));
                                Layer pageLayer = page.getNode();
                                position[0] = (j * 2 + 1) * columnWidth - halfPageWidth;
                                position[1] = topPosition;
                                pageLayer.setPosition(position);

                                scroller.insertSublayer(pageLayer, 0);
                            }
                            pages.clear();
                            maxOffset = o;
                        }
                        else {
                        	for(int i = 0; i < pages.size(); i++)
                                pages.get(i).recycle();
                            pages.clear();
                            break;
                        }
                    }
                    FlowItem item = items.getLast();
                    int lastIndex = item.index;
                    float lastOffset = item.page.getStartMargin();
                    float vertical, rowHeight = 0;
                    // Scans back over the items in the last item's row, whose indices run from
                    // lastIndex rounded down to a multiple of columns, to find that row's height
                    // and largest start margin.
                    for (int i = items.size() - 1; i >= 0 && items.get(i).index >= lastIndex - lastIndex % columns; i--) {
                        rowHeight = Math.max(rowHeight, items.get(i).page.getHeight2());
                        lastOffset = Math.max(lastOffset, items.get(i).page.getStartMargin());
                    }
                    // filling is true when the last row has empty columns; e.g. 3 columns and
                    // lastIndex 4 leave column 2 of that row free.
                    boolean filling = lastIndex % columns != columns - 1;
                    // When the last item ends a row, the next row starts below it, using the row's
                    // tallest page. Otherwise the remaining columns are filled at the last row's top.
                    if(!filling) {
                        item.page.getNode().getPosition(position);
                    	vertical = position[1] + rowHeight;
                    }
                    else {
                        item.page.getNode().getPosition(position);
                        vertical = position[1];
                    }
                    for(int nextIndex = lastIndex + 1;
                    		(nextIndex < count) && (vertical < b); nextIndex = lastIndex + 1) {
                    	// add is the number of columns left in the row containing nextIndex: with
                    	// 3 columns, nextIndex 5 gives 1 and nextIndex 6 gives 3. A partial row
                    	// keeps the last row's top; a new row goes below it after the larger start
                    	// margin.
                    	int add = columns - nextIndex % columns;
                    	List<Page> pages = pagesInRange(nextIndex, add, count);

                        float h = 0, o = 0;
                        int n = pages.size();
                        for (int i = 0; i < n; i++) {
                            Page page = pages.get(i);
                            h = Math.max(h, page.getHeight2());
                            o = Math.max(o, page.getStartMargin());
                        }
                        float verticalPosition = filling ? vertical : vertical + Math.max(o, lastOffset);
                        if (verticalPosition < b) {
                        	// A filled row ends at the taller of its old and new pages, so the
                        	// next row clears both.
                        	vertical = verticalPosition + (filling ? Math.max(h, rowHeight) : h);

                            for (int j = 0; j < pages.size(); j++) {
                                Page page = pages.get(j);
                                items.addLast(FlowItem.obtain(nextIndex + j, page));
                                Layer pageLayer = page.getNode();
                                // The column comes from the index, so pages that fill a partial
                                // row land in its empty columns.
                                position[0] = ((nextIndex % columns + j) * 2 + 1) * columnWidth - halfPageWidth;
                                position[1] = verticalPosition;
                                pageLayer.setPosition(position);
                                scroller.addSublayer(pageLayer);
                            }
                            pages.clear();
                            // lastIndex can pass count - 1 when fewer than add pages exist; the
                            // loop's nextIndex < count check then ends the loop.
                            lastIndex = nextIndex + add - 1;
                            lastOffset = filling ? Math.max(o, lastOffset) : o;
                            // Only the first appended row can be partial.
                            filling = false;
                        }
                        else {
                        	for(int i = 0; i < pages.size(); i++)
                                pages.get(i).recycle();
                            pages.clear();
                            break;
                        }
                    }

                    // topPosition is the first row's top after prepending, kept for the next pass.
                    topOffset = topPosition;
                } else {
                    // Every kept row was dropped, so the grid is rebuilt from the top.
                    layoutColumns(l, t, r, b, columns);
                }
            } else {
                layoutColumns(l, t, r, b, columns);
            }
        }
    }

    public final List<Page> pagesInRange(int index, int range, int count) {
    	// Builds up to range pages starting at index and stopping at count, each from the adapter
    	// with a pooled page or null; returns the shared list, which is empty when there is no
    	// adapter.
    	tmpPageList.clear();
    	if(provider != null) {
            for(int i = 0; i < range; i++) {
            	if((i + index) >= count)
            		break;
            	Page s = provider.createAt(i + index, obtainPage());
            	tmpPageList.add(s);
            }
    	}
        return tmpPageList;
    }

    public final void updateItemRects(float l, float t, float r, float b) {
    	float[] position = tmpPosition;
        for (int i = 0; i < items.size(); i++) {
            FlowItem flowItem = items.get(i);
        	Layer layer = flowItem.page.getNode();
        	layer.getPosition(position);
            float h = flowItem.page.getHeight2();

            // Gives each page its visible part of l..r and t..b in the page's own coordinates,
            // with the top clamped to 0, the bottom to getHeight2 and the sides unclamped. E.g. a
            // page at y 500 and 300 tall, with t 600 and b 1000, gets top 100 and bottom 300;
            // pages with nothing inside are skipped.
            float l2 = l - position[0];
            float t2 = Math.max(0, t - position[1]);
            float r2 = r - position[0];
            float b2 = Math.min(h, b - position[1]);
            if (l2 <= r2 && t2 <= b2) {
                flowItem.page.layout(l2, t2, r2, b2);
            }
        }
    }

    /**
     * Indices here are positions in items, not page indices; returns the shared list.
     */
    public final List<FlowItem> itemsInRange(int index, int range, int count) {
    	tmpItemList.clear();
        for (int i = 0; i < range; i++) {
        	if((i + index) >= count)
        		break;
        	FlowItem flowItem = items.get(i + index);
            tmpItemList.add(flowItem);
        }
        return tmpItemList;
    }

	/**
	 * Appends when index follows the last item's index. Otherwise it behaves like insertPage with
	 * the given page. Returns false when no item has index, though later indices are still
	 * shifted.
	 */
	public boolean addPage(int index, Page s) {
		boolean added = false;
		// With no items, only index 0 takes the append path; with items ending at index 7, index 8
		// is appended and nothing is renumbered.
		if(index == (items.isEmpty() ? 0 : items.getLast().index + 1)) {
			// index が最後なら、単に追加
			items.add(FlowItem.obtain(index, s));
            Layer l = s.getNode();
            scroller.addSublayer(l);
            added = true;
		}
		else {
	    	// Walks backward for the same reason as insertPage: renumbering later items first and
	    	// then inserting at i leaves the entries still to be visited in place.
	    	for(int i = items.size() - 1; i >= 0; i--) {
	    		FlowItem item = items.get(i);
	    		if(item.index == index) {
	    			// index の場所に指定pageを挿入
	        		items.add(i, FlowItem.obtain(index, s));
	                Layer l = s.getNode();
	                scroller.addSublayer(l);
	                item.index++;
	                added = true;
	    		}
	    		else if(item.index > index) {
	    			// index以降のページインデックスを加算
	    			item.index++;
	    		}
	    	}
		}
		return added;
	}
}
