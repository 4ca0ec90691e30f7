/*
 * Dialog callback that opens the given book in the viewer when any item is selected. Cancelling
 * does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookItem;

public class ExportDownloadCallback implements BaseDialogFragment.Callback {
   public final DropboxFragment controller;
   public final BookItem item;

   public ExportDownloadCallback(DropboxFragment controller, BookItem item) {
      this.controller = controller;
      this.item = item;
   }

   @Override
   public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
      DropboxFragment.openViewerOf(controller, item, false);
   }

   @Override
   public void onDialogCancelled(BaseDialogFragment dialog) {
      // Do nothing
   }
}
