/*
 * Fills the four view fields of a row holder from its item view. On unbind, it nulls those fields
 * and the target, and unbinding twice throws IllegalStateException.
 */
package jp.co.sydatra.base.ebook.view.screenselection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;

public class ScreenSelectionDialogFragment$ScreenSelectionViewHolder_ViewBinding implements Unbinder {
    public ScreenSelectionDialogFragment.ScreenSelectionViewHolder target;

    /**
     * Each lookup throws if its view ID is absent or has the wrong type, so every row layout must
     * contain all four views.
     */
    public ScreenSelectionDialogFragment$ScreenSelectionViewHolder_ViewBinding(ScreenSelectionDialogFragment.ScreenSelectionViewHolder target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, ViewIds.library_screen_selection_dialog_list_linear_layout, "field 'layout'", LinearLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, ViewIds.library_screen_selection_dialog_list_icon, "field 'icon'", TintableImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, ViewIds.library_screen_selection_dialog_list_title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, ViewIds.library_screen_selection_dialog_list_description, "field 'descriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        ScreenSelectionDialogFragment.ScreenSelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so once this runs any later unbind fails the
        // null check above.
        this.target = null;

        target.layout = null;
        target.icon = null;
        target.titleView = null;
        target.descriptionView = null;
    }
}
