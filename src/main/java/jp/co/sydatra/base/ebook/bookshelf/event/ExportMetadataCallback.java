/*
 * Receives the book id produced for a stored attribute, closes the progress dialog, and then
 * starts downloading that book with the attribute.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;

public class ExportMetadataCallback implements ResultListener<Integer> {
   public final BookAttribute attribute;
   public final IndeterminateProgressDialogFragment dialog;
   public final DropboxFragment controller;

   public ExportMetadataCallback(DropboxFragment controller, IndeterminateProgressDialogFragment dialog, BookAttribute attribute) {
      this.controller = controller;
      this.dialog = dialog;
      this.attribute = attribute;
   }

   @Override
   public void onResult(Integer bookId, EventObject eventObject) {
      // The dialog is closed before the download starts, so its progress display does not overlap
      // the download.
      dialog.getDialog().dismiss();
      DropboxFragment.startDownloadOf(controller, bookId, attribute);
   }
}
