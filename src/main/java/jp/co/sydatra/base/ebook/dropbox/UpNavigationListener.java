/*
 * Moves the Dropbox browser up one folder and reloads it.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.view.View;

import java.io.File;

public class UpNavigationListener implements View.OnClickListener {
  public final DropboxBrowserFragment owner;

  public UpNavigationListener(DropboxBrowserFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    int last = owner.directory.lastIndexOf(File.separator);
    // A last separator at index 1 or lower means the root: "/photos/2020" (separator at 7) becomes
    // "/photos", while "/photos" (index 0) and "" (index -1) become "".
    if (last > 1) {
      owner.directory = owner.directory.substring(0, last);
    } else {
      owner.directory = "";
    }
    owner.loadDirectory();
  }
}
