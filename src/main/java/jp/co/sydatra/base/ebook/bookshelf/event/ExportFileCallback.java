/*
 * Dialog callback that updates the download URL for the stored page index and path when any item
 * is chosen. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ExportFileCallback implements BaseDialogFragment.Callback {
   public final DropboxFragment controller;
   public final int pageIndex;
   public final String path;

   public ExportFileCallback(DropboxFragment controller, int pageIndex, String path) {
      this.controller = controller;
      this.pageIndex = pageIndex;
      this.path = path;
   }

   @Override
   public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
      DropboxFragment.updateDownloadUrlOf(controller, pageIndex, path);
   }

   @Override
   public void onDialogCancelled(BaseDialogFragment dialog) {
      // Do nothing
   }
}
