/*
 * Forest of SectionNode roots addressed by flat index in visible depth-first order, starting at 0
 * for the first root. addItem attaches a new node under the node at a flat index, turning that
 * parent into an expanded section.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import java.util.ArrayList;

public class SectionTree {

    public ArrayList<SectionNode> roots = new ArrayList<SectionNode>();

    final public int maxDepth = 2;

    /**
     * pos -1 adds a root; otherwise pos must match a visible node, or findNode returns null and
     * parent.depth throws. Depth is capped at maxDepth, so a child of a depth-2 node stays at 2.
     * No adapter is notified.
     */
    public void addItem(int value, int pos) {
        SectionNode current = new SectionNode(pos);

        current.value = value;

        if (pos == -1) {
            current.type = SectionNode.NodeType.ITEM;
            current.depth = 0;
            roots.add(current);
        } else {
            current.type = SectionNode.NodeType.ITEM;
            SectionNode parent = findNode(pos);
            int depth = parent.depth + 1;
            if (depth <= maxDepth) {
                current.depth = depth;
            } else {
                current.depth = maxDepth;
            }

            parent.type = SectionNode.NodeType.SECTION;
            parent.expanded = true;
            parent.addChild(current);
        }
    }

    public int countItems() {
        int count = 0;
        for (SectionNode section : roots) {
            count++;
            count += section.countVisibleItems();
        }
        return count;
    }

    public void clear() {
        roots.clear();
    }

    /**
     * Same walk as SectionNode.findNode, but roots start at 0 instead of offset + 1.
     */
    public SectionNode findNode(int index) {
        int current = 0;
        for (SectionNode section : roots) {
            if (current == index) {
                return section;
            } else {
                if (section.expanded) {
                    int childCount = section.countVisibleItems();
                    if ((current + childCount) < index) {
                        current += childCount;
                    } else {
                        return section.findNode(index, current);
                    }
                }
                current++;
            }
        }
        return null;
    }
}
