/*
 * Node of a tree of rows shown in depth-first order, where a node's children appear only while it
 * is expanded. Counting and lookup both walk that flattened visible order recursively, and
 * toggleSection flips expansion and reports the subtree's rows to an adapter.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SectionNode {

    public int value                      = -1;
    public int depth                      = 0;
    public int parentIndex                = -2;
    public boolean expanded               = true;
    public NodeType type                  = NodeType.ITEM;
    public ArrayList<SectionNode> children = new ArrayList<SectionNode>();

    public SectionNode() {}

    public SectionNode(int pos) {
        this.parentIndex = pos;
    }

    public void addChild(SectionNode value) {
        children.add(value);
    }

    /**
     * Counts the subtree as if this node were expanded, ignoring its own flag, so toggleSection
     * gets the same row count before a collapse and after an expand.
     */
    public int countAllItems() {
        int count = 0;
        for (SectionNode section : children) {
            count++;
            count += section.countVisibleItems();
        }
        return count;
    }

    public int countVisibleItems() {
        int count = 0;
        if (expanded) {
            for (SectionNode section : children) {
                count++;
                count += section.countVisibleItems();
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * offset is this node's flat index, so the first child is at offset + 1. Example: children A
     * (expanded, 2 rows below) and B; findNode(4, 0) skips A's rows since 1 + 2 < 4, and finds B
     * at 4. Returns null when index lies past this subtree.
     */
    public SectionNode findNode(int index, int offset) {
        int current = offset + 1;
        for (SectionNode section : children) {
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

    public boolean toggleSection(RecyclerView.Adapter adapter, int position) {
        if (type == NodeType.SECTION) {

            expanded = !expanded;

            if (expanded) {
                adapter.notifyItemRangeInserted(position + 1, countAllItems());
            } else {
                adapter.notifyItemRangeRemoved(position + 1, countAllItems());
            }

            return expanded;
        } else {
            return true;
        }
    }

    public enum NodeType {
        SECTION,
        ITEM
    }
}
