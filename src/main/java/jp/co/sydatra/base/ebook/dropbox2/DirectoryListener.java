package jp.co.sydatra.base.ebook.dropbox2;

import android.widget.Toast;

import d.e.a.f.f.C;
import d.e.a.f.f.k_2;
import d.e.a.f.f.w;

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
  public void onSuccess(w listing) {
    // The list from listing.a() is filtered in place and then handed directly to the adapter.
    List<C> items = listing.a();
    Iterator<C> it = items.iterator();
    // フォルダと画像ファイル以外は一覧から除く
    while (it.hasNext()) {
      C item = it.next();
      String name = item.a().toLowerCase();
      // Keeps k_2 entries and names ending in .jpeg, .jpg or .png, compared in lowercase. Removal
      // goes through the iterator so the loop stays valid.
      if (item instanceof k_2 || name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
        continue;
      }
      it.remove();
    }
    owner.listView.setAdapter(owner.new DirectoryAdapter(owner.g(), items));
  }

  @Override
  public void onFailure(Exception e) {
    // On failure the list already on screen is left unchanged.
    Toast.makeText(
        owner.n(),
        StringResourceIds.library_dropbox_error_metadata,
        Toast.LENGTH_SHORT
    )
        .show();
  }
}
