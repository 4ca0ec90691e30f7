/*
 * Compares spread layers with each other and with Integer keys by the generation of their spread,
 * so a generation-sorted list of layers can be binary-searched by generation.
 */
package app.layout.pager;

import app.reader.spread.SpreadLayer;

public final class PageIndexTypedComparator
        implements PagedLayout.MixedTypeComparison<SpreadLayer, Integer>
{
    @Override
    public int compareItems(SpreadLayer lhs, SpreadLayer rhs)
    {
        return lhs.getSpread().getGeneration()
                - rhs.getSpread().getGeneration();
    }

    @Override
    public int compareItemToKey(SpreadLayer lhs, Integer rhs)
    {
        return lhs.getSpread().getGeneration() - rhs;
    }

    @Override
    public int compareKeys(Integer lhs, Integer rhs)
    {
        return lhs - rhs;
    }
}
