/*
 * Sorts rows by the left edge of their bounds, then by the right edge, so rows that start at the
 * same x come narrowest first.
 */
package app.view.layout;

import java.util.Comparator;

import app.core.reader.view.layout.PageLayout;

public class RowComparator implements Comparator<SpreadLayout.RowLayout> {

    public final PageLayout host;

    public RowComparator(PageLayout host) {
        this.host = host;
    }

    @Override
    public int compare(SpreadLayout.RowLayout a, SpreadLayout.RowLayout b) {
        int cmp = Float.compare(a.bounds.left, b.bounds.left);
        return cmp != 0 ? cmp : Float.compare(a.bounds.right, b.bounds.right);
    }
}
