/*
 * Binds the five views of a BrowseAdapter item row, the title, the "more" text, the nested
 * RecyclerView, the failure layout and the reload button, into its holder by id and type. Unbind
 * nulls all five fields and throws if bindings were already cleared.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseAdapter$BrowseViewHolder_ViewBinding implements Unbinder {
  public BrowseAdapter.BrowseViewHolder target;

  public BrowseAdapter$BrowseViewHolder_ViewBinding(BrowseAdapter.BrowseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so a layout change
    // breaks binding at once.
    target.title = Utils.findRequiredViewAsType(source, ViewIds.browse_item_title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, ViewIds.browse_item_more, "field 'more'", TextView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.browse_item_recycler, "field 'itemRecyclerView'", RecyclerView.class);
    target.failedLayout = Utils.findRequiredViewAsType(source, ViewIds.browse_item_failed, "field 'failedLayout'", LinearLayout.class);
    target.reloadButton = Utils.findRequiredViewAsType(source, ViewIds.browse_item_reload_button, "field 'reloadButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BrowseAdapter.BrowseViewHolder target = this.target;
    // target doubles as the bound flag; it is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
    target.itemRecyclerView = null;
    target.failedLayout = null;
    target.reloadButton = null;
  }
}
