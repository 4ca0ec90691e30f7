/*
 * Adapts a GridPageView's page adapter for a FlowLayout while a page is moved. The slot at
 * pressedIndex is dropped, a placeholder is shown at focusIndex, and every other index is shifted
 * back onto the wrapped adapter.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public final class ChildAdapter implements
        FlowLayout.ItemAdapter<PageFlow.Page> {
    public final GridPageView owner;

    public ChildAdapter(GridPageView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        int add = 0;
        if (owner.pressedIndex >= 0) {
            add--;
        }
        if (owner.focusIndex >= 0) {
            add++;
        }
        return add + owner.adapter.getCount();
    }

    @Override
    public PageFlow.Page createAt(int index, PageFlow.Page page) {
        if (index == owner.focusIndex) {
            return owner.placeholder;
        } else {
            int add = 0;
            // With pressedIndex 2 and focusIndex 5, index 1 maps to 1, index 3 maps to 4, index 5
            // is the placeholder, and index 6 maps to 6.
            if (owner.pressedIndex >= 0 && index >= owner.pressedIndex) {
                add++;
            }
            if (owner.focusIndex >= 0 && index >= owner.focusIndex) {
                add--;
            }
            return ((FlowLayout.ItemAdapter<PageFlow.Page>) owner.adapter).createAt(index + add, page);
        }
    }
}
