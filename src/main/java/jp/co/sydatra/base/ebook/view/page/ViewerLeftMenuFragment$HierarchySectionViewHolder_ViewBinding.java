/*
 * Fills a HierarchySectionViewHolder's view fields from its inflated row by id, and clears them
 * again in unbind. The three hierarchy spacers and the space and label views use the same ids as
 * the hierarchy item row, so both row layouts must define them. The page, title, expandable arrow
 * and section line use section-specific ids.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerLeftMenuFragment$HierarchySectionViewHolder_ViewBinding implements Unbinder {
  public ViewerLeftMenuFragment.HierarchySectionViewHolder target;

  public ViewerLeftMenuFragment$HierarchySectionViewHolder_ViewBinding(ViewerLeftMenuFragment.HierarchySectionViewHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required and throws when the id is absent or the view has another type,
    // naming the field. A layout missing any of these views therefore fails when the holder is
    // created, not later at bind time.
    target.page = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_section_page, "field 'page'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_section_title, "field 'title'", TextView.class);
    target.expandable = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_section_expandable, "field 'expandable'", ImageView.class);
    // findRequiredView returns an uncast View, so the section line may be any view type.
    target.sectionLine = Utils.findRequiredView(source, ViewIds.viewer_left_menu_section_line, "field 'sectionLine'");
    target.hierarchy1 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_1, "field 'hierarchy1'", Space.class);
    target.hierarchy2 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_2, "field 'hierarchy2'", Space.class);
    target.hierarchy3 = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_hierarchy_space_3, "field 'hierarchy3'", Space.class);
    target.space = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_space, "field 'space'", Space.class);
    target.label = Utils.findRequiredViewAsType(source, ViewIds.viewer_left_menu_option_label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewerLeftMenuFragment.HierarchySectionViewHolder target = this.target;
    // target doubles as the bound flag. Calling unbind twice throws, because the first call nulls
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page = null;
    target.title = null;
    target.expandable = null;
    target.sectionLine = null;
    target.hierarchy1 = null;
    target.hierarchy2 = null;
    target.hierarchy3 = null;
    target.space = null;
    target.label = null;
  }
}
