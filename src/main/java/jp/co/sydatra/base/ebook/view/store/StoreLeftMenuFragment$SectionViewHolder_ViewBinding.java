/*
 * Connects a SectionViewHolder to its header row's title, expand arrow, action and
 * bookshelf-selector views, found by id in the constructor. A missing or mistyped view throws, and
 * the message names the field. unbind nulls the four fields and the target, so the holder stops
 * referring to the views.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class StoreLeftMenuFragment$SectionViewHolder_ViewBinding implements Unbinder {
    public StoreLeftMenuFragment.SectionViewHolder target;

    public StoreLeftMenuFragment$SectionViewHolder_ViewBinding(StoreLeftMenuFragment.SectionViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_title, "field 'titleView'", TextView.class);
        target.expandableView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_expandable, "field 'expandableView'", ImageView.class);
        target.action = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_action, "field 'action'", ImageView.class);
        target.bookShelfSelecter = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_section_bookselecter, "field 'bookShelfSelecter'", ImageView.class);
    }

    @Override
    public void unbind() {
        StoreLeftMenuFragment.SectionViewHolder target = this.target;
        // Calling unbind twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.expandableView = null;
        target.action = null;
        target.bookShelfSelecter = null;
    }
}
