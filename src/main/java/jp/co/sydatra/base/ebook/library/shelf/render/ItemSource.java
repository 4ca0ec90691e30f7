/*
 * Presents the owner's adapter to a FlowLayout with the selected position hidden and an extra
 * position at highlightIndex, which is filled by the owner's itemMargin.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public class ItemSource implements FlowLayout.ItemAdapter<FlowLayout.LayoutItem> {

    public final PageView owner;

    public ItemSource(PageView ui) {
        this.owner = ui;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(owner.selectedIndex >= 0) {
            --count;
        }
        if(owner.highlightIndex >= 0) {
            ++count;
        }
        // Example: 10 adapter items, selectedIndex 3 and highlightIndex 6 give 10 - 1 + 1 = 10.
        return count + owner.adapter.getCount();
    }

    @Override
    public FlowLayout.LayoutItem createAt(int position, FlowLayout.LayoutItem recycle) {
        if(position == owner.highlightIndex) {
            return owner.itemMargin;
        } else {
            // Positions at or past the selection skip it, and those at or past the highlight step
            // back one; with selectedIndex 2 and highlightIndex 4, position 3 maps to adapter
            // position 4 and position 5 maps to 5.
            int offset = 0;
            //Filter self
            if(owner.selectedIndex >= 0 && position >= owner.selectedIndex) {
                ++offset;
            }
            //Transparent to insert
            if(owner.highlightIndex >= 0 && position >= owner.highlightIndex) {
                --offset;
            }
            return ((FlowLayout.ItemAdapter<FlowLayout.LayoutItem>) owner.adapter).createAt(position + offset, recycle);
        }
    }
}
