/*
 * Connects a StoreLeftMenuFragment to its inflated view: the base left-menu binding runs first,
 * then the progress bar found under base_left_menu_progress is stored in leftMenuProgress.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment_ViewBinding;

public class StoreLeftMenuFragment_ViewBinding extends BaseLeftMenuFragment_ViewBinding {
  public StoreLeftMenuFragment target;

  public StoreLeftMenuFragment_ViewBinding(StoreLeftMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a ProgressBar.
    target.leftMenuProgress = Utils.findRequiredViewAsType(source, ViewIds.base_left_menu_progress, "field 'leftMenuProgress'", ProgressBar.class);
  }
}
