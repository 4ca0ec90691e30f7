/*
 * Finds the image, title, author and publisher views of one browse-more row inside the inflated
 * item view and stores them in the holder's fields; unbind clears those fields again so the holder
 * no longer keeps the row's views.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseMoreFragment$BrowseMoreViewHolder_ViewBinding implements Unbinder {
  public BrowseMoreFragment.BrowseMoreViewHolder target;

  public BrowseMoreFragment$BrowseMoreViewHolder_ViewBinding(
      BrowseMoreFragment.BrowseMoreViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // requested class, so all three row layouts must contain all four ids.
    target.image = Utils.findRequiredViewAsType(source, ViewIds.browse_more_list_item_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, ViewIds.browse_more_list_item_title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, ViewIds.browse_more_list_item_author, "field 'author'", TextView.class);
    target.publisher = Utils.findRequiredViewAsType(source, ViewIds.browse_more_list_item_publisher, "field 'publisher'", TextView.class);
  }

  @Override
  public void unbind() {
    BrowseMoreFragment.BrowseMoreViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.author = null;
    target.publisher = null;
  }
}
