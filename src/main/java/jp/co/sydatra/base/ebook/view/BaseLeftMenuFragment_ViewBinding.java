/*
 * The constructor fills the fragment's app bar, panel and list fields from the inflated layout and
 * attaches click listeners to the help and settings buttons. It keeps those two buttons so that
 * unbind can detach their listeners, and unbind clears everything, after which the binding refuses
 * a second call.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.HelpClickListener;
import jp.co.sydatra.base.ebook.ui.SettingsButtonClickListener;

/**
 * Binds the left menu's app bar, panel and list, and routes the help and settings buttons to
 * onClickHelp and onClickSettingButton. Each lookup throws if its id is missing from the layout.
 */
public class BaseLeftMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null marks the binding as cleared.
   */
  private BaseLeftMenuFragment target;

  public View helpView;

  public View settingsView;

  public BaseLeftMenuFragment_ViewBinding(BaseLeftMenuFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or of another type; the quoted text names the field
    // in that message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, ViewIds.left_menu_appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, ViewIds.left_menu_relativelayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, ViewIds.base_left_menu_recyclerview, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, ViewIds.button_menu_help, "method 'onClickHelp'");
    helpView = view;
    view.setOnClickListener(new HelpClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.button_menu_settings, "method 'onClickSettingButton'");
    settingsView = view;
    view.setOnClickListener(new SettingsButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    BaseLeftMenuFragment target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's hold on views of the destroyed layout;
    // BaseLeftMenuFragment.onDestroyView calls unbind once and then drops its unbinder.
    target.mAppBarLayout = null;
    target.mRelativeLayout = null;
    target.mListView = null;

    // Listeners are removed before the references go, so the buttons no longer reach the fragment.
    helpView.setOnClickListener(null);
    helpView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
