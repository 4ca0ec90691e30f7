package jp.co.sydatra.base.ebook.dropbox2;

import android.view.View;
import android.widget.AdapterView;

import d.e.a.f.f.C;
import d.e.a.f.f.k_2;

public class ItemClickListener implements AdapterView.OnItemClickListener {
  public final DropboxBrowserFragment owner;

  public ItemClickListener(DropboxBrowserFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A k_2 entry's b() becomes the current directory and is reloaded. Every other entry goes to
    // selectEntry.
    C obj = (C) parent.getItemAtPosition(position);
    if (obj instanceof k_2) {
      owner.directory = obj.b();
      owner.loadDirectory();
    } else {
      owner.selectEntry(obj);
    }
  }
}
