package app.layout.pager;

import app.view.layout.PageLayout2;

/**
 * Orders pages by origin x, not by centre. Float.compare gives NaN and -0 a fixed order.
 */
public final class ItemCenterXComparator
        implements PagedLayout.MixedTypeComparison<PageLayout2, Float>
{
    @Override
    public int compareItems(PageLayout2 lhs, PageLayout2 rhs)
    {
        return Float.compare(
                lhs.getOrigin().x, rhs.getOrigin().x);
    }

    @Override
    public int compareItemToKey(PageLayout2 lhs, Float rhs)
    {
        return Float.compare(
                lhs.getOrigin().x, rhs);
    }

    @Override
    public int compareKeys(Float lhs, Float rhs)
    {
        return Float.compare(lhs, rhs);
    }
}
