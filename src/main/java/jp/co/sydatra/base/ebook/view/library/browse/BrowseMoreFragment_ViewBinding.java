/*
 * Assigns the fragment's RecyclerView from the inflated layout when onCreateView binds it, and
 * nulls it again on unbind; a missing or wrongly typed view throws during binding.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseMoreFragment_ViewBinding implements Unbinder {
  public BrowseMoreFragment target;

  public BrowseMoreFragment_ViewBinding(BrowseMoreFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.browse_more_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrowseMoreFragment target = this.target;
    // Unbinding twice throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
