/*
 * Dialog callback that cancels the download of the given book when any item is chosen. Cancelling
 * the dialog does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookItem;

public class ExportPreviewCallback implements BaseDialogFragment.Callback {
   public final BookItem item;
   public final DropboxFragment controller;

   public ExportPreviewCallback(DropboxFragment controller, BookItem item) {
      this.controller = controller;
      this.item = item;
   }

   @Override
   public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
      DropboxFragment.cancelDownloadOf(controller, item);
   }

   @Override
   public void onDialogCancelled(BaseDialogFragment dialog) {
      // Do nothing
   }
}
