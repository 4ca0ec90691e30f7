/*
 * Receives a Dropbox folder listing for DropboxBrowserFragment, keeps only subfolders and JPEG or
 * PNG files, and shows them in the fragment's list through a new DirectoryAdapter. If the listing
 * fails, it only shows a short toast.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.widget.Toast;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;

import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;

public class DirectoryListener implements DropboxHelper.MetadataCallback {
  public final DropboxBrowserFragment owner;

  public DirectoryListener(DropboxBrowserFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(ListFolderResult listing) {
    List<Metadata> items = listing.getEntries();
    Iterator<Metadata> it = items.iterator();
    // フォルダと画像ファイル以外は一覧から除く
    while (it.hasNext()) {
      Metadata item = it.next();
      // Lower-casing makes the extension test case-insensitive, so PHOTO.JPG is kept.
      String name = item.getName().toLowerCase();
      if (item instanceof FolderMetadata || name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
        continue;
      }
      // Removing through the iterator edits the listing's own entry list while the loop walks it.
      it.remove();
    }
    // The adapter is replaced on each listing, so the list shows whichever listing arrived last.
    owner.listView.setAdapter(owner.new DirectoryAdapter(owner.getActivity(), items));
  }

  @Override
  public void onFailure(Exception e) {
    // On failure, the list view keeps whatever it showed before.
    Toast.makeText(
        owner.getContext(),
        StringResourceIds.library_dropbox_error_metadata,
        Toast.LENGTH_SHORT
    )
        .show();
  }
}
