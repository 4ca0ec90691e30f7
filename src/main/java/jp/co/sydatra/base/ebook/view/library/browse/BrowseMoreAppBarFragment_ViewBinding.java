/*
 * Binds the four view fields of BrowseMoreAppBarFragment to views looked up by id in its inflated
 * layout, and clears them in unbind so the fragment holds no views afterwards.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.ViewIds;

public class BrowseMoreAppBarFragment_ViewBinding implements Unbinder {
  public BrowseMoreAppBarFragment target;

  public BrowseMoreAppBarFragment_ViewBinding(BrowseMoreAppBarFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // only feeds that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.browse_more_appbar_toolbar, "field 'toolbar'", Toolbar.class);
    target.subtitle = Utils.findRequiredViewAsType(source, ViewIds.browse_more_appbar_subtitle_text, "field 'subtitle'", TextView.class);
    target.hitCountText = Utils.findRequiredViewAsType(source, ViewIds.browse_more_appbar_hit_count_text, "field 'hitCountText'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, ViewIds.browse_more_appbar_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BrowseMoreAppBarFragment target = this.target;
    // A second unbind call throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.subtitle = null;
    target.hitCountText = null;
    target.tabLayout = null;
  }
}
