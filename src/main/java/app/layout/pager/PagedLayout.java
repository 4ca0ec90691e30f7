/*
 * Keeps the loaded spread layers in pageList in step with the page model's spread layouts. Model
 * layouts are located by binary search on origin x or right edge, so getPages() must be sorted
 * along x; pageList is re-sorted by generation after every insert so it can be searched by integer
 * keys. updateVisiblePages recycles layers outside a region and fills the gap through
 * getOrCreatePage, which hands each new layer to configurePage.
 */
package app.layout.pager;

import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.reader.spread.SpreadLayer;
import app.view.layout.SpreadLayout;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class PagedLayout
        extends PagerViewer
{
    public PagedLayout(PageLayout.LayoutListener config) {
        super(config);
    }

    /**
     * compares items with items, items with keys and keys with keys
     */
    interface MixedTypeComparison<E1, E2>
    {
        public int compareItems(E1 lhs, E1 rhs);

        public int compareItemToKey(E1 lhs, E2 rhs);

        public int compareKeys(E2 lhs, E2 rhs);
    }

    /**
     * helper class for sorting and searching lists
     * of items against keys of another type
     */
    private static class TypedComparatorAdapter<E1, E2>
            implements Comparator<Object>
    {
        /**
         * Lets one Comparator<Object> compare list items with search keys of another type, as
         * Collections.binarySearch needs; class tests in compare pick which strategy method runs.
         */
        public TypedComparatorAdapter(
                Class<E1> type1, Class<E2> type2,
                MixedTypeComparison<E1, E2> comparator)
        {
            firstType = type1;
            secondType = type2;
            strategy = (MixedTypeComparison<Object, Object>) comparator;
        }

        public Class<E1> firstType;
        public MixedTypeComparison<Object, Object> strategy;
        public Class<E2> secondType;

        @Override
        public int compare(Object lhs, Object rhs)
        {
            // Item/item, item/key, key/item and key/key each map to one strategy call; a value of
            // neither class, null included, throws IllegalArgumentException.
            if (firstType.isInstance(lhs))
            {
                if (firstType.isInstance(rhs))
                    return strategy.compareItems(lhs, rhs);
                else
                {
                    if (!secondType.isInstance(rhs))
                        throw new IllegalArgumentException();
                    return strategy.compareItemToKey(lhs, rhs);
                }
            }
            else
            {
                if (!secondType.isInstance(lhs))
                    throw new IllegalArgumentException();

                // Negated because the strategy takes the item first: key 5 against a layer of
                // generation 3 gives -(3 - 5) = 2.
                if (firstType.isInstance(rhs))
                    return -strategy.compareItemToKey(rhs, lhs);
                else
                {
                    if (!secondType.isInstance(rhs))
                        throw new IllegalArgumentException();
                    return strategy.compareKeys(lhs, rhs);
                }
            }
        }
    }

    public static Comparator<Object> pageIndexComparator = new TypedComparatorAdapter<>(
            SpreadLayer.class, Integer.class, new PageIndexTypedComparator());

    public static Comparator<Object> itemXComparator = new TypedComparatorAdapter<>(
            SpreadLayout.class, Float.class, new ItemCenterXComparator());

    public static Comparator<Object> itemRightComparator = new TypedComparatorAdapter<>(
            SpreadLayout.class, Float.class, new ItemRightComparator());

    public static Comparator<Object> itemIndexComparator = new TypedComparatorAdapter<>(
            SpreadLayout.class, Integer.class, new ItemIndexComparator());

    public static Comparator<SpreadLayer> pageOrderComparator = new PageIndexComparator();

    /**
     * Returns the first layout whose origin x is strictly right of the point's x. With origins 0,
     * 100, 200: x 150 or 100 give 2, x 200 gives -1, and x 250 gives the raw negative result -4,
     * so any negative value means no next page.
     */
    public int findNextPageIndex(Point2 halfSize)
    {
        List<SpreadLayout> list = pageModel.getPages();

        int index = Collections.binarySearch(list, halfSize.getX(), itemXComparator);
        if (index < 0)
        {
            int insertIndex = -(index + 1);
            if (insertIndex < list.size())
                return insertIndex;

            return index; // end of list
        }

        index += 1;
        if (index < list.size())
            return index;

        return -1;
    }

    /**
     * Returns the last layout whose origin x is strictly left of the point's x, or -1 when there
     * is none; origins 0, 100, 200 with x 150 give 1, x 100 gives 0 and x -10 gives -1.
     */
    public int findPrevPageIndex(Point2 halfSize)
    {
        List<SpreadLayout> list = pageModel.getPages();

        int index = Collections.binarySearch(
                list, halfSize.getX(), itemXComparator);

        if (index < 0)
        {
            index = -(index + 1);
            return index - 1;
        }

        index -= 1;
        return index;
    }

    public void clearPages()
    {
        while (!pageList.isEmpty())
        {
            SpreadLayer page = pageList.remove();
            page.recycle();
        }
    }

    /**
     * Keeps the layouts that overlap the region along x and drops the rest. Layouts spanning
     * 0-100, 100-200 and 200-300 with a region from x 150, width 100 give start 1 (first right
     * edge at or past 150) and end 3 (first origin at or past 250), so layers 1 and 2 are kept or
     * built.
     */
    public void updateVisiblePages(Rect2 region)
    {
        float width = region.getSize().getWidth();

        float startX = region.getPosition().getX();
        float endX = startX + width;

        List<SpreadLayout> list = pageModel.getPages();
        int start = Collections.binarySearch(list, Math.min(startX, endX), itemRightComparator);
        int end = Collections.binarySearch(list, Math.max(startX, endX), itemXComparator);

        if (start < 0) start = -(start + 1);
        if (end < 0) end = -(end + 1);

        Iterator<SpreadLayer> iter = pageList.iterator();
        while (iter.hasNext())
        {
            SpreadLayer candidate = iter.next();

            int index = candidate.getSpread().getGeneration();
            // start and end are list positions compared with generations, so this relies on each
            // layout's position in getPages() equalling its generation.
            if (index < start || index >= end)
            {
                candidate.recycle();
                iter.remove();
            }
        }

        while (start < end)
        {
            getOrCreatePage(start++);
        }
    }

    /**
     * Reuses a loaded spread only if it wraps this same SpreadLayout instance. Otherwise the stale
     * one is recycled and rebuilt.
     */
    public SpreadLayer getOrCreatePage(int pageIndex)
    {
        int candidateIndex = Collections.binarySearch(
                pageList, pageIndex, pageIndexComparator);

        SpreadLayout page = pageModel.getPage(pageIndex);

        SpreadLayer spread = (candidateIndex < 0) ? null : pageList.get(candidateIndex);
        if (spread != null && spread.getSpread() == page)
        {
            return spread; // up to date
        }

        if (spread != null)
        {
            pageList.remove(spread);
            spread.recycle();
        }

        // A new layer is built with no layer to reuse, inserted at sublayer position 0 of
        // canvasHost and configured before joining pageList, whose sort keeps the binary search
        // above valid.
        spread = pageModel.buildView(pageIndex, null, this);

        canvasHost.insertSublayer(spread, 0);
        configurePage(spread);

        pageList.add(spread);
        Collections.sort(pageList, pageOrderComparator);
        return spread;
    }

    public abstract void configurePage(SpreadLayer spread);

    /**
     * Returns the position in getPages() of a layout whose page slots hold this index, or a
     * negative insertion result; the search needs layouts sorted by generation, with slot ranges
     * rising in the same order.
     */
    public int findItemIndex(int generation)
    {
        return Collections.binarySearch(
                pageModel.getPages(), generation, itemIndexComparator);
    }

    public SpreadLayer findLoadedPage(int generation)
    {
        int index = Collections.binarySearch(pageList, generation, pageIndexComparator);
        if (index < 0) return null;
        return pageList.get(index);
    }

    /**
     * Finds the page whose origin x is closest to the point.
     *
     * @param halfSize Position to search for.
     * @return The model index of the closest page, or the negative
     * search result when the point lies beyond the last page.
     */
    public int findClosestPageIndex(Point2 halfSize)
    {
        float xPosition = halfSize.getX();
        List<SpreadLayout> list = pageModel.getPages();

        int matchIndex = Collections.binarySearch(list, xPosition, itemXComparator);
        if (matchIndex < 0)
        {
            int insertIndex = -(matchIndex + 1);
            if (insertIndex < list.size())
            {
                // Between two origins the nearer one wins and ties go to the later layout: origins
                // 0 and 100 with x 40 give 0, and x 50 gives 1. A point before the first origin
                // gives 0.
                if (insertIndex > 0)
                {
                    // grab the closest

                    int closeIndex = insertIndex - 1;

                    float previousDistance = Math.abs(
                            list.get(closeIndex).getOrigin().x - xPosition);

                    float nextDistance = Math.abs(
                            list.get(insertIndex).getOrigin().x - xPosition);

                    if (previousDistance < nextDistance)
                        return closeIndex;
                }
                return insertIndex;
            }
        }
        return matchIndex;
    }
}
