package jp.co.sydatra.base.ebook.library.shelf.render;

public final class ItemAdapter implements
        FlowLayout.ItemAdapter<BookView.ViewItem> {
    public final BookView owner;

    public ItemAdapter(BookView owner) {
        this.owner = owner;
    }

    /**
     * Example with 10 items: origin index only gives 9, target index only gives 11, and both set
     * gives 10.
     */
    @Override
    public int getCount() {
        int add = 0;
        if (BookView.getOriginIndex(owner) >= 0) {
            add--;
        }
        if (BookView.getTargetIndex(owner) >= 0) {
            add++;
        }
        return add + BookView.getItemAdapter(owner).getCount();
    }

    @Override
    public BookView.ViewItem createAt(int index, BookView.ViewItem viewItem) {
        // Example with origin 2 and target 5: index 5 is the placeholder, index 3 reads item 4,
        // index 6 reads item 6 and index 1 reads item 1.
        if (index == BookView.getTargetIndex(owner)) {
            return BookView.getPlaceholder(owner);
        } else {
            int add = 0;
            if (BookView.getOriginIndex(owner) >= 0 && index >= BookView.getOriginIndex(owner)) {
                add++;
            }
            if (BookView.getTargetIndex(owner) >= 0 && index >= BookView.getTargetIndex(owner)) {
                add--;
            }
            return (BookView.ViewItem)
                    BookView.getItemAdapter(owner).createAt(index + add, viewItem);
        }
    }
}
