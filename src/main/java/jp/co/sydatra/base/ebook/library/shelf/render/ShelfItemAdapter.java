/*
 * Presents a page's items to FlowLayout during a drag. The selected item's slot is removed, the
 * page's placeholder appears at dragIndex, and other indices are shifted onto the page adapter.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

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
        // The count drops by one while an item is selected and rises by one while a drag slot
        // exists. When both are set, the count is unchanged.
        int dragOffset = 0;
        if (shelf.selectedIndex >= 0) {
            dragOffset--;
        }
        if (shelf.dragIndex >= 0) {
            dragOffset++;
        }
        return shelf.adapter.getCount() + dragOffset;
    }

    /* (non-Javadoc)
     * @see FlowLayout.ItemAdapter#createAt(int, java.lang.Object)
     */
    @Override
    public FlowLayout.LayoutItem createAt(int index, FlowLayout.LayoutItem reuse) {
        if (index == shelf.dragIndex) {
            return shelf.placeholder;
        } else {
            // With selectedIndex 2 and dragIndex 5, index 1 maps to 1 and index 3 maps to 4. Index
            // 5 is the placeholder, and index 6 maps to 6.
            int dragOffset = 0;
            if (shelf.selectedIndex >= 0 && index >= shelf.selectedIndex) {
                dragOffset++;
            }
            if (shelf.dragIndex >= 0 && index >= shelf.dragIndex) {
                dragOffset--;
            }
            return ((FlowLayout.ItemAdapter<FlowLayout.LayoutItem>) shelf.adapter).createAt(index + dragOffset, reuse);
        }
    }

}
