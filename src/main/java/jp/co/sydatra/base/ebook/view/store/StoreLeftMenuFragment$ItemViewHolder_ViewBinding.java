/*
 * Connects an ItemViewHolder to the views in its row. The constructor finds the option icon, title
 * and edit views by id and stores them in the holder's fields, throwing if any is missing or of
 * the wrong type. unbind clears those fields again.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class StoreLeftMenuFragment$ItemViewHolder_ViewBinding implements Unbinder {
    public StoreLeftMenuFragment.ItemViewHolder target;

    public StoreLeftMenuFragment$ItemViewHolder_ViewBinding(StoreLeftMenuFragment.ItemViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_icon, "field 'icon'", TintableImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_title, "field 'titleView'", TextView.class);
        target.edit = Utils.findRequiredViewAsType(source, ViewIds.base_sidemenu_option_edit, "field 'edit'", ImageView.class);
    }

    @Override
    public void unbind() {
        StoreLeftMenuFragment.ItemViewHolder target = this.target;
        // A second unbind throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.titleView = null;
        target.edit = null;
    }
}
