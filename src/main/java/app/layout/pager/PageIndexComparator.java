/*
 * Sorts spread layers in ascending generation of the spread layout each one wraps.
 */
package app.layout.pager;

import app.reader.spread.SpreadLayer;
import java.util.Comparator;

public final class PageIndexComparator
        implements Comparator<SpreadLayer>
{
    @Override
    public int compare(SpreadLayer lhs, SpreadLayer rhs)
    {
        return lhs.getSpread().getGeneration()
                - rhs.getSpread().getGeneration();
    }
}
