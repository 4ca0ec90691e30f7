/*
 * Handles taps on Dropbox listing rows. A folder becomes the current directory and the listing is
 * refreshed. A file is handed to the fragment only when its row is enabled.
 */
package jp.co.sydatra.base.ebook.bookshelf.event;

import android.view.View;
import android.widget.AdapterView;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FolderMetadata;

public class ExportItemClickListener implements AdapterView.OnItemClickListener {
   public final DropboxFragment controller;

   public ExportItemClickListener(DropboxFragment controller) {
      this.controller = controller;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Metadata entry = (Metadata) parent.getItemAtPosition(position);
      // Folders are checked before the enabled flag, so they always navigate.
      if (entry instanceof FolderMetadata) {
         DropboxFragment.setDirectory(controller, entry.getPathDisplay());
         DropboxFragment.refreshListOf(controller);
      } else if (view.isEnabled()) {
         DropboxFragment.handleFileSelected(controller, entry);
      }
   }
}
