/*
 * Binds the four views of a left-menu section header row into a SectionViewHolder (title, expand
 * arrow, action icon and shelf selector) and releases them. The constructor looks each one up by
 * id inside the header's root view, with a type check. unbind() first detaches the holder from
 * this binding, so a repeated call throws IllegalStateException instead of clearing twice. It then
 * nulls each field so the holder keeps no reference to the views.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class LibraryLeftMenuFragment$SectionViewHolder_ViewBinding implements Unbinder {
    public LibraryLeftMenuFragment.SectionViewHolder target;

    public LibraryLeftMenuFragment$SectionViewHolder_ViewBinding(LibraryLeftMenuFragment.SectionViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_title, "field 'titleView'", TextView.class);
        target.expandableView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_expandable, "field 'expandableView'", ImageView.class);
        target.action = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_action, "field 'action'", ImageView.class);
        target.bookShelfSelecter = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_bookselecter, "field 'bookShelfSelecter'", ImageView.class);
    }

    @Override
    public void unbind() {
        LibraryLeftMenuFragment.SectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.expandableView = null;
        target.action = null;
        target.bookShelfSelecter = null;
    }
}
