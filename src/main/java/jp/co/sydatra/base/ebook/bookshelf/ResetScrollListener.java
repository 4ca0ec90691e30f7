/*
 * FlowLayout visitor that sets the offset of every visited cover view to 0 and returns false for
 * each item; the stored owner is not read here.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;

/**
 * 各項目のオフセットを0に戻す。
 */
public class ResetScrollListener implements FlowLayout.ItemVisitor<BookCoverView> {
    public final ItemSelectListener owner;

    public ResetScrollListener(ItemSelectListener itemSelectListener) {
        this.owner = itemSelectListener;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<BookCoverView> item) {
        item.getItem().setOffset(0);
        return false;
    }
}
