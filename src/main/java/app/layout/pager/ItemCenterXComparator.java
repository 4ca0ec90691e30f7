/*
 * Orders spread layouts by origin x and compares them with Float x keys, so a list sorted by
 * origin x can be binary-searched by horizontal position through the PagedLayout adapter.
 */
package app.layout.pager;

import app.view.layout.SpreadLayout;

public final class ItemCenterXComparator
        implements PagedLayout.MixedTypeComparison<SpreadLayout, Float>
{
    @Override
    public int compareItems(SpreadLayout lhs, SpreadLayout rhs)
    {
        return Float.compare(
                lhs.getOrigin().x, rhs.getOrigin().x);
    }

    @Override
    public int compareItemToKey(SpreadLayout lhs, Float rhs)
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
