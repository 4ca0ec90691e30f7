/*
 * Dialog callback that starts a download for a book when the user picks any dialog item.
 * Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookItem;

public class ExportBookOpenCallback implements BaseDialogFragment.Callback {
   public final BookItem item;
   public final BookAttribute attribute;
   public final DropboxFragment controller;

   public ExportBookOpenCallback(DropboxFragment controller, BookItem item, BookAttribute attribute) {
      this.controller = controller;
      this.item = item;
      this.attribute = attribute;
   }

   @Override
   public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
      // The selected index is ignored. The book id comes from the stored BookItem, while the
      // attribute is passed on unchanged.
      DropboxFragment.startDownloadOf(controller, item.getBook().getBookId(), attribute);
   }

   @Override
   public void onDialogCancelled(BaseDialogFragment dialog) {
      // Do nothing
   }
}
