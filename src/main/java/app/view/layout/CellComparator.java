/*
 * Orders page cells left to right by the left edge of their bounds, breaking ties by the right
 * edge, so cells that start at the same x come narrowest first.
 */
package app.view.layout;

import java.util.Comparator;

import app.core.reader.view.layout.PageLayout;

public class CellComparator implements Comparator<SpreadLayout.PageCell> {

    public final PageLayout host;

    public CellComparator(PageLayout host) {
        this.host = host;
    }

    @Override
    public int compare(SpreadLayout.PageCell a, SpreadLayout.PageCell b) {
        int cmp = Float.compare(a.bounds.left, b.bounds.left);
        return cmp != 0 ? cmp : Float.compare(a.bounds.right, b.bounds.right);
    }
}
