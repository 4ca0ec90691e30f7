/*
 * Receives the result of a Dropbox folder listing for a DropboxFragment. On success it closes the
 * progress dialog, shows the entries through DropboxListItemAdapter and posts a directory-changed
 * event for the breadcrumbs. On failure it closes the dialog and shows an error message chosen by
 * whether storage is ready.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import java.io.File;

import com.dropbox.core.v2.files.ListFolderResult;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.ui.BreadCrumbsFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class DropboxLoadListener implements DropboxHelper.MetadataCallback {
   public final DropboxFragment controller;

   public DropboxLoadListener(DropboxFragment controller) {
      this.controller = controller;
   }

   @Override
   public void onSuccess(ListFolderResult listing) {
      // Skips all UI work once the activity is gone or finishing; in that case the dialog is
      // neither dismissed nor cleared.
      if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
         DropboxFragment.getDialog(controller).dismiss();
         // The reference is cleared after dismissing, so the fragment no longer holds a closed
         // dialog.
         DropboxFragment.setDialog(controller, null);

         DropboxFragment.getListView(controller).setAdapter(new DropboxListItemAdapter(controller.getActivity(), listing.getEntries()));

         // Depth is the count of path pieces. With limit 0, trailing empty pieces are dropped, but
         // a leading separator still yields an empty first piece: "/books/comics" splits to "",
         // "books", "comics", giving level 3.
         int level = DropboxFragment.getDirectory(controller).split(File.separator, 0).length;
         SharedExecutorHolder.getSharedExecutor().post(new BreadCrumbsFragment.DirectoryChangedEvent(DropboxFragment.getDirectory(controller), level));
      }
   }

   @Override
   public void onFailure(Exception e) {
      if (controller.getActivity() != null && !controller.getActivity().isFinishing()) {
         DropboxFragment.getDialog(controller).dismiss();
         DropboxFragment.setDialog(controller, null);

         // Storage that is not ready is reported as an unlinked account; any other failure is
         // reported as a metadata error.
         if (!EbookApplication.getInstance().isStorageReady()) {
            DropboxFragment.showMessageOf(controller, controller.getString(StringResourceIds.library_dropbox_error_unlinked));
         } else {
            DropboxFragment.showMessageOf(controller, controller.getString(StringResourceIds.library_dropbox_error_metadata));
         }
      }
   }
}
