/*
 * Orders spread layouts by generation and matches an Integer page index against the indices of
 * each layout's page slots, for finding the layout that holds a page.
 */
package app.layout.pager;

import app.view.layout.SpreadLayout;
import app.view.layout.SpreadLayout.PageSlot;

public final class ItemIndexComparator
        implements PagedLayout.MixedTypeComparison<SpreadLayout, Integer>
{
    @Override
    public int compareItems(SpreadLayout lhs, SpreadLayout rhs)
    {
        return lhs.getGeneration()
                - rhs.getGeneration();
    }

    @Override
    public int compareItemToKey(SpreadLayout lhs, Integer rhs)
    {
        int keyValue = rhs;

        PageSlot[] pages = lhs.getPages();

        int minIndex = Integer.MAX_VALUE;
        int maxIndex = Integer.MIN_VALUE;

        for (PageSlot page : pages)
        {
            int index = page.getIndex();

            if (index == keyValue)
                return 0;

            minIndex = Math.min(index, minIndex);
            maxIndex = Math.max(index, maxIndex);
        }

        // No slot equals the key: 1 when every index is above it, -1 when every index is below,
        // else 0, so slots 4 and 6 still match key 5; an empty slot array gives 1 for any key
        // below Integer.MAX_VALUE.
        if (minIndex > keyValue)
            return 1;
        if (maxIndex < keyValue)
            return -1;
        return 0;
    }

    @Override
    public int compareKeys(Integer lhs, Integer rhs)
    {
        return lhs - rhs;
    }
}
