/*
 * Flattens collapsible sections into RecyclerView rows: row 0 is a list header, then headerCount
 * extra rows, then for each section a header row followed by its items only while it is expanded.
 * Subclasses supply the data and create and bind each row kind. The position helpers walk the
 * sections in order to turn an adapter position back into a section index and an index inside that
 * section, and these feed binding, drag reordering in moveItem, the listener dispatches and the
 * scroll-driven header transform.
 */
package jp.co.sydatra.base.ebook.menu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class SectionAdapter<
        HEADER_VH extends RecyclerView.ViewHolder,
        SECTION_VH extends RecyclerView.ViewHolder,
        ITEM_VH extends RecyclerView.ViewHolder
        > extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SectionAdapter.ItemEventListener listener;

    public SectionAdapter.HeaderTransformListener transformer;

    /**
     * Extra rows after row 0; they get view type 2 and bind as items with section -1 and index
     * position - 1.
     */
    public int headerCount = 0;

    abstract public int getSectionCount();

    abstract public boolean isSectionExpanded(int sectionIndex);

    abstract public int getSectionItemCount(int sectionIndex);

    /**
     * moveItem swaps elements of the returned list in place, so it should be the list bindItem
     * reads.
     */
    abstract public List<?> getSectionItems(int sectionIndex);

    abstract public HEADER_VH createHeaderViewHolder(ViewGroup parent);

    abstract public void bindHeader(HEADER_VH holder);

    abstract public SECTION_VH createSectionViewHolder(ViewGroup parent);

    abstract public void bindSection(SECTION_VH holder, int sectionIndex);

    abstract public ITEM_VH createItemViewHolder(ViewGroup parent);

    abstract public void bindItem(ITEM_VH holder, int sectionIndex, int posInSection);

    /**
     * Example: headerCount 0 and sections A (expanded, 2 items), B (collapsed, 3), C (expanded, 1)
     * give 3 items + 3 section headers + 1 = 7 rows: 0 header, 1 A, 2-3 A items, 4 B, 5 C, 6 C
     * item.
     */
    @Override
    public int getItemCount() {
        int sum = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (isSectionExpanded(i)) {
                sum += getSectionItemCount(i);
            }
        }
        return sum + getSectionCount() + 1 + headerCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) // ヘッダー
            return 0;
        else if (isSectionHeader(position))
            return 1;
        else
            return 2;
    }

    /**
     * The first section header sits at headerCount + 1, and each later one comes after the
     * previous header plus that section's items if it is expanded; in the example 1, 4 and 5
     * match.
     */
    public boolean isSectionHeader(int position) {
        boolean header = false;
        int itemPosition = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            if (i == 0) {
                itemPosition += headerCount;
                itemPosition += 1;
            } else {
                int j = i - 1;
                if (isSectionExpanded(j)) {
                    itemPosition += getSectionItemCount(j);
                }
                itemPosition += 1;
            }
            if (position == itemPosition) {
                header = true;
                break;
            }
        }
        return header;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: // ヘッダー
                return createHeaderViewHolder(parent);
            case 1: // セクションヘッダー
                return createSectionViewHolder(parent);
            default:
                return createItemViewHolder(parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: // ヘッダー
                bindHeader((HEADER_VH) holder);
                break;

            case 1: // セクションヘッダー
                int sectionIndex = getSectionIndex(position);
                bindSection((SECTION_VH) holder, sectionIndex);
                break;

            case 2: // アイテム
                sectionIndex = getSectionIndex(position);
                int sectionItemIndex = getItemIndexInSection(sectionIndex, position);
                bindItem((ITEM_VH) holder, sectionIndex, sectionItemIndex);
                break;
        }
    }

    /**
     * Returns the section whose header is at or before the position: in the example 2 and 3 give
     * 0, 6 runs past the loop and gives 2, and 0 gives -1.
     */
    public int getSectionIndex(int adapterItemIndex) {
        int sectionIndex;
        int itemCount = 0;
        for (sectionIndex = 0; sectionIndex < getSectionCount(); sectionIndex++) {
            if (sectionIndex == 0) {
                itemCount += headerCount;
                itemCount += 1;
            } else {
                int j = sectionIndex - 1;
                if (isSectionExpanded(j)) {
                    itemCount += getSectionItemCount(j);
                }
                itemCount += 1;
            }

            if (adapterItemIndex < itemCount) {
                return sectionIndex - 1;
            } else if (adapterItemIndex == itemCount) {
                return sectionIndex;
            }
        }
        return sectionIndex - 1;
    }

    /**
     * Returns the offset past that section's header, so the header itself gives -1: in the example
     * position 6 in section 2 (header at 5) gives 0. Section -1 skips the loop and gives position
     * - 1.
     */
    public int getItemIndexInSection(int sectionIndex, int adapterItemIndex) {
        int itemCount = 0;
        for (int i = 0; i <= sectionIndex; i++) {
            if (i == 0) {
                itemCount += headerCount;
                itemCount += 1;
            } else {
                int j = i - 1;
                if (isSectionExpanded(j)) {
                    itemCount += getSectionItemCount(j);
                }
                itemCount += 1;
            }
        }
        return adapterItemIndex - itemCount - 1;
    }

    /**
     * Takes an adapter position, normally a section header row, and reports that section's items
     * as removed right after it; isSectionExpanded should already give the new state so
     * getItemCount matches.
     */
    public void collapseSection(int sectionNumber) {
        int count = getSectionItemCount(getSectionIndex(sectionNumber));
        notifyItemRangeRemoved(sectionNumber + 1, count);
    }

    public void expandSection(int sectionNumber) {
        int count = getSectionItemCount(getSectionIndex(sectionNumber));
        notifyItemRangeInserted(sectionNumber + 1, count);
    }

    abstract public static interface HeaderTransformListener {
        public void onTransform(float alpha, float scrollY, View headerView);
    }

    abstract public static interface ItemEventListener {
        public void onItemSelected(RecyclerView.ViewHolder holder, int section, int sectionPosition);

        public void onItemMoved(RecyclerView.ViewHolder holder, int section, int sectionPosition);

        public void onItemReleased(RecyclerView.ViewHolder holder, int section, int sectionPosition);

        public void onRangeMoved(int section, int sectionPosition);
    }

    public void setListener(SectionAdapter.ItemEventListener listener) {
        this.listener = listener;
    }

    public void setTransformer(SectionAdapter.HeaderTransformListener listener) {
        this.transformer = listener;
    }

    /**
     * Each call adds another listener, so the transform then runs once per added listener.
     */
    public void attachScrollListener(View header, RecyclerView recycler) {
        HeaderScrollListener scrollListener = new HeaderScrollListener(this, header);
        recycler.addOnScrollListener(scrollListener);
    }

    /**
     * A section header position reaches the listener with index -1.
     */
    public void dispatchReleased(RecyclerView.ViewHolder holder, int position) {
        if (listener != null) {
            int section = getSectionIndex(position);
            int sectionPosition = getItemIndexInSection(section, position);
            listener.onItemReleased(holder, section, sectionPosition);
        }
    }

    public void dispatchSelected(RecyclerView.ViewHolder holder, int position) {
        if (listener != null) {
            int section = getSectionIndex(position);
            int sectionPosition = getItemIndexInSection(section, position);
            listener.onItemSelected(holder, section, sectionPosition);
        }
    }

    /**
     * The header moves by half of scrollY only while scrollY is below its height, then keeps its
     * last translation. Example: height 200, scrollY 50 gives translation 25 and alpha 25 / 100 =
     * 0.25, reaching 1 at scrollY 200; without a holder at row 0 alpha stays 1.
     */
    public void updateHeaderTransform(View view, RecyclerView recycler, float scrollY) {
        float alpha = 1.0f;
        float offset = scrollY * 0.5f;
        if (scrollY < view.getHeight()) {
            view.setTranslationY(offset);
        }

        if (transformer != null) {
            RecyclerView.ViewHolder viewHolder = recycler.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                float halfHeight = view.getHeight() * 0.5f;
                alpha = Math.min(1f, offset / halfHeight);
            }
            transformer.onTransform(alpha, scrollY, view);
        }
    }

    /**
     * Reorders only within one section and not onto a header row (target index -1), shifting by
     * adjacent swaps: index 1 to 3 swaps 1-2 then 2-3, moving the items between back by one.
     * onItemMoved runs either way, with the target section and index.
     */
    public void moveItem(RecyclerView.ViewHolder holder, int from, int to) {
        if (listener != null) {
            int fromSection = getSectionIndex(from);
            int invertedFrom = getItemIndexInSection(fromSection, from);

            int toSection = getSectionIndex(to);
            int invertedTo = getItemIndexInSection(toSection, to);

            if (fromSection == toSection && invertedTo >= 0) {

                if (invertedFrom != invertedTo) {

                    if (invertedFrom < invertedTo) {
                        int i = invertedFrom;
                        while (i < invertedTo) {
                            Collections.swap(getSectionItems(fromSection), i, i + 1);
                            i++;
                        }
                    } else {
                        for (int i = invertedFrom; i > invertedTo; i--) {
                            Collections.swap(getSectionItems(fromSection), i, i - 1);
                        }
                    }

                    notifyItemMoved(from, to);
                }
            }
            listener.onItemMoved(holder, toSection, invertedTo);
        }
    }
}
