/*
 * Wraps the BookView's item adapter for the FlowLayout during a drag. The item at originIndex is
 * left out and owner.placeholder appears at targetIndex. The count therefore drops by one when
 * only an origin is set, rises by one when only a target is set, and is unchanged when both are
 * set.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

public final class ItemAdapter implements
        FlowLayout.ItemAdapter<BookView.ViewItem> {
    public final BookView owner;

    public ItemAdapter(BookView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        int add = 0;
        if (owner.originIndex >= 0) {
            add--;
        }
        if (owner.targetIndex >= 0) {
            add++;
        }
        return add + owner.itemAdapter.getCount();
    }

    @Override
    public BookView.ViewItem createAt(int index, BookView.ViewItem viewItem) {
        if (index == owner.targetIndex) {
            return owner.placeholder;
        } else {
            int add = 0;
            // With originIndex 1 and targetIndex 4, index 0 maps to 0, index 2 to 3, index 4 is
            // the placeholder, and index 5 maps to 5.
            if (owner.originIndex >= 0 && index >= owner.originIndex) {
                add++;
            }
            if (owner.targetIndex >= 0 && index >= owner.targetIndex) {
                add--;
            }
            return ((FlowLayout.ItemAdapter<BookView.ViewItem>) owner.itemAdapter).createAt(index + add, viewItem);
        }
    }
}
