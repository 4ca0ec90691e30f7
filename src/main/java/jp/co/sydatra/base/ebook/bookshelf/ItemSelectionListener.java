/*
 * Clears the slide of each page view it visits by passing a null sprite host, and returns false
 * for every item, so it never reports a match.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;

public class ItemSelectionListener implements FlowLayout.ItemVisitor<PageView> {

        public final BiaxialBookshelfFragment target;

        public ItemSelectionListener(BiaxialBookshelfFragment target) {
            this.target = target;
        }

        @Override
        public boolean visit(FlowLayout.IndexedItem<PageView> data) {
            PageView item = data.getItem();
            item.setSlide((PageSprite.SpriteHost) null);
            return false;
        }

}
