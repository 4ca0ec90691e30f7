/*
 * Orders spread layouts by the right edge of their origin rectangle and compares that edge with
 * Float keys, so a binary search finds where a given x falls among right edges.
 */
package app.layout.pager;

import app.view.layout.SpreadLayout;

public final class ItemRightComparator
        implements PagedLayout.MixedTypeComparison<SpreadLayout, Float>
{
    @Override
    public int compareItems(SpreadLayout lhs, SpreadLayout rhs)
    {
        return Float.compare(
                lhs.originRect().right, rhs.originRect().right);
    }

    @Override
    public int compareItemToKey(SpreadLayout lhs, Float rhs)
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
