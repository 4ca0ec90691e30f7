package jp.co.sydatra.base.ebook.library.shelf.render;

/**
 * Remaps indices during a drag: the selected item leaves its old slot and a placeholder fills the
 * drag index.
 */
public class ShelfItemAdapter implements FlowLayout.ItemAdapter<FlowLayout.LayoutItem> {
    
    public final PageItem shelf;
    
    public ShelfItemAdapter(PageItem page) {
        this.shelf = page;
    }

    /* (non-Javadoc)
     * @see FlowLayout.ItemAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Net count change, e.g. 10 items with selected 3 and drag 6 gives 10 − 1 + 1 = 10.
        int dragOffset = 0;
        if (PageItem.selectedIndexOf(shelf) >= 0) {
            dragOffset--;
        }
        if (PageItem.dragIndexOf(shelf) >= 0) {
            dragOffset++;
        }
        return PageItem.adapterOf(shelf).getCount() + dragOffset;
    }

    /* (non-Javadoc)
     * @see FlowLayout.ItemAdapter#createAt(int, java.lang.Object)
     */
    @Override
    public FlowLayout.LayoutItem createAt(int index, FlowLayout.LayoutItem reuse) {
        if (index == PageItem.dragIndexOf(shelf)) {
            return PageItem.placeholderOf(shelf);
        } else {
            int dragOffset = 0;
            // With selected 3 and drag 6: index 2 maps to 2, 3 to 4, 4 to 5 and 7 to 7.
            if (PageItem.selectedIndexOf(shelf) >= 0 && index >= PageItem.selectedIndexOf(shelf)) {
                dragOffset++;
            }
            if (PageItem.dragIndexOf(shelf) >= 0 && index >= PageItem.dragIndexOf(shelf)) {
                dragOffset--;
            }
            return PageItem.adapterOf(shelf).createAt(index + dragOffset, reuse);
        }
    }

}
