/*
 * Handles taps in the Dropbox list: a tapped folder becomes the fragment's current directory and
 * is loaded, and any other entry goes to selectEntry as the chosen wallpaper.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.view.View;
import android.widget.AdapterView;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.FolderMetadata;

public class ItemClickListener implements AdapterView.OnItemClickListener {
  public final DropboxBrowserFragment owner;

  public ItemClickListener(DropboxBrowserFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Metadata obj = (Metadata) parent.getItemAtPosition(position);
    if (obj instanceof FolderMetadata) {
      // The display path becomes the new directory, so the toolbar title shows it too.
      owner.directory = obj.getPathDisplay();
      owner.loadDirectory();
    } else {
      owner.selectEntry(obj);
    }
  }
}
