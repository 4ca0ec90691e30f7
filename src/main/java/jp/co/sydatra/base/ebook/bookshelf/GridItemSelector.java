/*
 * Visitor passed over the items of a grid row that selects the book whose index equals the
 * listener's position. The matching sprite does a short hop, and the bookshelf fragment is told to
 * select it within this row.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;

/**
 * 棚段から書籍項目を取ってきて、書籍選択処理を呼び出す。
 */
public class GridItemSelector implements FlowLayout.ItemVisitor<PageSprite> {

    public final IndexSelectListener owner;
    public final GridPageView item;

    /**
     * visitorを生成する。
     * @param owner 選択する位置を保持するリスナー
     * @param target 棚項目
     */
    public GridItemSelector(final IndexSelectListener owner,
                            final GridPageView target) {
        this.owner = owner;
        this.item = target;
    }

    @Override
    public boolean visit(FlowLayout.IndexedItem<PageSprite> view) {
        if (view.getIndex() == owner.position) {
            // 該当書籍を選択
            final PageSprite sprite = view.getItem();
            // The hop height scales with the fragment; for example, a scale of 1.5 gives 1.5 *
            // 20.0f = 30.0f.
            sprite.hop(5, BookshelfFragment.getScale(owner.owner) * 20.0f);
            BookshelfFragment.selectBookStatic(owner.owner, item, sprite);
            // Returns true only for the matching index and false for every other item.
            return true;
        }
        return false;
    }
}
