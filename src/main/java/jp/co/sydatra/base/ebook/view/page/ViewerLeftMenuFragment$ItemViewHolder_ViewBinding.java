/*
 * Binds the plain menu row holder. Six child views are found by id, and the icon is cast to
 * TintableImageView so its tint can be set. Three colors are resolved from the row's context. The
 * ids match those used by the hierarchy item binding, minus the spacers, so both holders read the
 * same option views.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class ViewerLeftMenuFragment$ItemViewHolder_ViewBinding implements Unbinder {
  public ViewerLeftMenuFragment.ItemViewHolder target;

  public ViewerLeftMenuFragment$ItemViewHolder_ViewBinding(ViewerLeftMenuFragment.ItemViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_icon, "field 'icon'", TintableImageView.class);
    target.title = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_title, "field 'title'", TextView.class);
    target.page = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_page, "field 'page'", TextView.class);
    target.edit = Utils.findRequiredView(source, ViewIds.viewer_left_menu_option_edit, "field 'edit'");
    target.space = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_space, "field 'space'", Space.class);
    target.label = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_label, "field 'label'", TextView.class);
    // Colors are looked up here rather than at bind time. ItemViewHolder.reset runs from the
    // constructor right after binding and tints the icon with DEFAULT_COLOR.
    Context context = source.getContext();
    target.DEFAULT_COLOR = ContextCompat.getColor(context, ColorRes.menu_section_title);
    target.BIBLIOGRAPHY_COLOR = ContextCompat.getColor(context, ColorRes.main_weak);
    target.BOOKMARK_COLOR = ContextCompat.getColor(context, ColorRes.annotation_red);
  }

  @Override
  public void unbind() {
    ViewerLeftMenuFragment.ItemViewHolder target = this.target;
    // unbind works only once: target is nulled first, and a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.page = null;
    target.edit = null;
    target.space = null;
    target.label = null;
  }
}
