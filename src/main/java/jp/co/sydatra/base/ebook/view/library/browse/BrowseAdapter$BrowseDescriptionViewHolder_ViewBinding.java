/*
 * Binds the description TextView of BrowseAdapter's description row into its holder, and clears
 * that field on unbind.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseAdapter$BrowseDescriptionViewHolder_ViewBinding implements Unbinder {
  public BrowseAdapter.BrowseDescriptionViewHolder target;

  public BrowseAdapter$BrowseDescriptionViewHolder_ViewBinding(
      BrowseAdapter.BrowseDescriptionViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a TextView.
    target.description = Utils.findRequiredViewAsType(source, ViewIds.browse_item_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    BrowseAdapter.BrowseDescriptionViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
  }
}
