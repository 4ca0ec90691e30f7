/*
 * Wires a ViewPagerTutorial to its inflated layout: the pager and tabs are stored in the tutorial,
 * and the finish view gets a FinishButtonListener holding this binding and the tutorial. unbind
 * reverses that, once.
 */
package jp.co.sydatra.base.ebook.view.tutorial;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.tutorial.FinishButtonListener;

public class ViewPagerTutorial_ViewBinding implements Unbinder {
  public ViewPagerTutorial target;

  public View finishView;

  public ViewPagerTutorial_ViewBinding(final ViewPagerTutorial target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, ViewIds.viewpager_tutorial_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, ViewIds.viewpager_tutorial_tabs, "field 'mTabs'", TabLayout.class);
    view = Utils.findRequiredView(source, ViewIds.viewpager_tutorial_finish, "method 'onClickFinish'");
    finishView = view;
    view.setOnClickListener(new FinishButtonListener(this, target));
  }

  @Override
  public void unbind() {
    ViewPagerTutorial target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabs = null;

    // Removing the click listener drops the finish view's hold on the listener that references
    // this binding and the tutorial.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
