/*
 * Adds two view types on top of SectionAdapter for item rows the subclass marks as tree-backed:
 * the row's index within its section is looked up in the SectionTree, and a SECTION node becomes
 * type 3 and an ITEM node type 4. Creation and binding of those types go to the tree hooks, and
 * every other type falls back to SectionAdapter.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TreeSectionAdapter<
        HEADER_VH extends RecyclerView.ViewHolder,
        SECTION_VH extends RecyclerView.ViewHolder,
        ITEM_VH extends RecyclerView.ViewHolder,
        H_SECTION_VH extends RecyclerView.ViewHolder,
        H_ITEM_VH extends RecyclerView.ViewHolder
        > extends SectionAdapter<HEADER_VH, SECTION_VH, ITEM_VH> {

    abstract public boolean isTreeBacked(int itemPosition);

    abstract public SectionTree getTree();

    abstract public H_SECTION_VH createTreeSectionHolder(ViewGroup parent);

    abstract public void bindTreeSection(H_SECTION_VH holder, int sectionIndex, int itemIndex);

    abstract public H_ITEM_VH createTreeItemHolder(ViewGroup parent);

    abstract public void bindTreeItem(H_ITEM_VH holder, int sectionIndex, int itemIndex);

    /**
     * The tree is indexed by the in-section item index, so the section's item 0 maps to the tree's
     * flat index 0. With a null tree the row stays type 2; an index with no visible node makes
     * findNode return null and the type access throw.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if ((type == 2) && isTreeBacked(position)) {
            SectionTree tree = getTree();
            if (tree != null) {
                int sectionIndex = getSectionIndex(position);
                int itemIndex = getItemIndexInSection(sectionIndex, position);

                switch (tree.findNode(itemIndex).type) {
                    case SECTION:
                        return 3;
                    case ITEM:
                        return 4;
                    default:
                        break;
                }
            }
        }
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return createTreeSectionHolder(parent);
            case 4:
                return createTreeItemHolder(parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                int sectionIndex = getSectionIndex(position);
                int sectionItemIndex = getItemIndexInSection(sectionIndex, position);
                bindTreeSection((H_SECTION_VH) holder, sectionIndex, sectionItemIndex);
                break;

            case 4:
                sectionIndex = getSectionIndex(position);
                sectionItemIndex = getItemIndexInSection(sectionIndex, position);
                bindTreeItem((H_ITEM_VH) holder, sectionIndex, sectionItemIndex);
                break;

            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
