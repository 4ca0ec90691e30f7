/*
 * During a FlowLayout traversal, resets each visited shelf page: forEachItemOf hands its items to
 * an ItemUncheckListener, then the page is unflipped and its overlay cleared, and visit returns
 * false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;

public class ShelfItemCallback implements FlowLayout.ItemVisitor<PageItem> {
   public final LibraryBookActionHandler shelf;

   public ShelfItemCallback(LibraryBookActionHandler shelf) {
      this.shelf = shelf;
   }

   @Override
   public boolean visit(FlowLayout.IndexedItem<PageItem> indexedItem) {
      PageItem pitem = indexedItem.getItem();
      pitem.forEachItemOf(new ItemUncheckListener(this));
      pitem.setFlipped(false);
      pitem.setOverlay((PageSprite.SpriteHost)null);

      return false;
   }
}
