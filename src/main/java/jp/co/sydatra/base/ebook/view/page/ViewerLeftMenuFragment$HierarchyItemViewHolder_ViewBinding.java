/*
 * Wires a HierarchyItemViewHolder to its inflated row. The constructor finds each required child
 * view by id, casts it to the field's type and stores it on the holder. It then reads three colors
 * from the row's context into the holder's color fields. unbind clears the view references once.
 * The holder's constructor calls ButterKnife.bind before reset, and reset reads these fields, so
 * they must be filled first.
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

public class ViewerLeftMenuFragment$HierarchyItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind is detected.
   */
  public ViewerLeftMenuFragment.HierarchyItemViewHolder target;

  public ViewerLeftMenuFragment$HierarchyItemViewHolder_ViewBinding(ViewerLeftMenuFragment.HierarchyItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type. The
    // quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_icon, "field 'icon'", TintableImageView.class);
    target.title = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_title, "field 'title'", TextView.class);
    target.page = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_page, "field 'page'", TextView.class);
    // findRequiredView does no cast, so any view type with this id is accepted.
    target.edit = Utils.findRequiredView(source, ViewIds.viewer_left_menu_option_edit, "field 'edit'");
    target.hierarchy1 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_1, "field 'hierarchy1'", Space.class);
    target.hierarchy2 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_2, "field 'hierarchy2'", Space.class);
    target.hierarchy3 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_3, "field 'hierarchy3'", Space.class);
    target.space = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_space, "field 'space'", Space.class);
    target.label = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_label, "field 'label'", TextView.class);
    Context context = source.getContext();
    // Colors are read once per holder from the row's context. This lets reset restore the default
    // tint without needing a context of its own.
    target.DEFAULT_COLOR = ContextCompat.getColor(context, ColorRes.menu_section_title);
    target.BIBLIOGRAPHY_COLOR = ContextCompat.getColor(context, ColorRes.main_weak);
    target.BOOKMARK_COLOR = ContextCompat.getColor(context, ColorRes.annotation_red);
  }

  @Override
  public void unbind() {
    ViewerLeftMenuFragment.HierarchyItemViewHolder target = this.target;
    // A second unbind fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared. The three color ints stay, since they hold no view.
    target.icon = null;
    target.title = null;
    target.page = null;
    target.edit = null;
    target.hierarchy1 = null;
    target.hierarchy2 = null;
    target.hierarchy3 = null;
    target.space = null;
    target.label = null;
  }
}
