package app.layout.pager;

import app.view.layout.PageLayout2;

/**
 * Orders pages by the right edge of originRect. updateVisiblePages uses it to find the first page
 * reaching the region.
 */
public final class ItemRightComparator
        implements PagedLayout.MixedTypeComparison<PageLayout2, Float>
{
    @Override
    public int compareItems(PageLayout2 lhs, PageLayout2 rhs)
    {
        return Float.compare(
                lhs.originRect().right, rhs.originRect().right);
    }

    @Override
    public int compareItemToKey(PageLayout2 lhs, Float rhs)
    {
        return Float.compare(
                lhs.originRect().right, rhs);
    }

    @Override
    public int compareKeys(Float lhs, Float rhs)
    {
        return Float.compare(lhs, rhs);
    }
}
