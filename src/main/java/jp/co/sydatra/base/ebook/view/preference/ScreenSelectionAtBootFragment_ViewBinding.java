/*
 * Fills the fragment's listView from the inflated view and clears it again on unbind. After that,
 * a second unbind throws.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;

public class ScreenSelectionAtBootFragment_ViewBinding implements Unbinder {
    public ScreenSelectionAtBootFragment target;

    public ScreenSelectionAtBootFragment_ViewBinding(ScreenSelectionAtBootFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a ListView, so a layout without this ID fails at
        // bind time.
        target.listView = Utils.findRequiredViewAsType(source, ViewIds.preference_other_select_screen_list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        ScreenSelectionAtBootFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
