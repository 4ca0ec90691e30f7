/*
 * Connects the view holder's cover field to the ImageView with the cover id in the item layout,
 * and sets it back to null on unbind.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseBookAdapter$BrowseBookViewHolder_ViewBinding implements Unbinder {
  public BrowseBookAdapter.BrowseBookViewHolder target;

  public BrowseBookAdapter$BrowseBookViewHolder_ViewBinding(BrowseBookAdapter.BrowseBookViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_cover, "field 'cover'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrowseBookAdapter.BrowseBookViewHolder target = this.target;
    // unbind may run only once: target is cleared before the field, so a second call throws
    // instead of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
  }
}
