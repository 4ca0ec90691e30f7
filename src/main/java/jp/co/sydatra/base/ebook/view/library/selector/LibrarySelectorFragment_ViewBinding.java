/*
 * Binds the selector fragment's pager and tab layout from the inflated view into its fields, and
 * nulls them on unbind. A second unbind throws IllegalStateException because the first call has
 * already cleared the target.
 */
package jp.co.sydatra.base.ebook.view.library.selector;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.ViewIds;

public class LibrarySelectorFragment_ViewBinding implements Unbinder {
  public LibrarySelectorFragment target;

  public LibrarySelectorFragment_ViewBinding(LibrarySelectorFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails while the binding is
    // constructed, before onActivityCreated uses these fields.
    target.mPager = Utils.findRequiredViewAsType(source, ViewIds.library_selector_pager, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, ViewIds.library_selector_tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    LibrarySelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabs = null;
  }
}
