/*
 * Binds a section header holder to the shared side-menu section layout by id, and clears those
 * references on unbind. action, shelfSelecter and note must exist in the layout even though only
 * some sections show them. Every lookup is required and throws when a view is missing.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ViewerLeftMenuFragment$SectionViewHolder_ViewBinding implements Unbinder {
  public ViewerLeftMenuFragment.SectionViewHolder target;

  public ViewerLeftMenuFragment$SectionViewHolder_ViewBinding(ViewerLeftMenuFragment.SectionViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_title, "field 'title'", TextView.class);
    target.expandable = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_expandable, "field 'expandable'", ImageView.class);
    target.action = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_action, "field 'action'", ImageView.class);
    target.shelfSelecter = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_bookselecter, "field 'shelfSelecter'", ImageView.class);
    // findRequiredView returns an uncast View, so the section line may be any view type.
    target.sectionLine = Utils.findRequiredView(source, ViewIds.base_sidemenu_section_line, "field 'sectionLine'");
    target.note = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_note, "field 'note'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewerLeftMenuFragment.SectionViewHolder target = this.target;
    // target doubles as the bound flag, so unbind after unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.expandable = null;
    target.action = null;
    target.shelfSelecter = null;
    target.sectionLine = null;
    target.note = null;
  }
}
