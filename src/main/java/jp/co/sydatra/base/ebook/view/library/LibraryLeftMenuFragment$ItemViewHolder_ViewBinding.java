/*
 * Binds the three views of one left-menu item row into an ItemViewHolder, and clears them again.
 * The constructor looks each view up by id inside the row's root view and casts it to the field's
 * type. unbind() nulls the same fields, and it works only once: a second call finds target already
 * null and throws IllegalStateException.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class LibraryLeftMenuFragment$ItemViewHolder_ViewBinding implements Unbinder {
    public LibraryLeftMenuFragment.ItemViewHolder target;

    public LibraryLeftMenuFragment$ItemViewHolder_ViewBinding(LibraryLeftMenuFragment.ItemViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_icon, "field 'icon'", TintableImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_title, "field 'titleView'", TextView.class);
        target.edit = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_edit, "field 'edit'", ImageView.class);
    }

    @Override
    public void unbind() {
        LibraryLeftMenuFragment.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.titleView = null;
        target.edit = null;
    }
}
