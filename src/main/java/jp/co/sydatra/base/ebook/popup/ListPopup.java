/*
 * Popup that hosts a ListView in one of two layouts and offers chainable setters for its adapter
 * and listeners. Click and long-click listeners are wrapped so that the popup dismisses itself
 * after the callback runs. The fullSize flag set at construction decides which view id getListView
 * looks up, so it has to match the inflated layout.
 */
package jp.co.sydatra.base.ebook.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.LayoutRes;

public class ListPopup extends RevealPopupWindow {
    public boolean fullSize = false;

    public ListPopup(Context context) {
        super(context, LayoutRes.list_popup_panel);
    }

    /**
     * Inflates the full-size layout and sets fullSize, so later list lookups use the matching id.
     */
    public ListPopup(Context context, boolean fullSize) {
        super(context, LayoutRes.list_popup_panel_full);
        this.fullSize = true;
    }

    public ListPopup setAdapter2(ListAdapter adapter) {
        getListView().setAdapter(adapter);
        return this;
    }

    public ListPopup setItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView().setOnItemClickListener(new DismissOnItemClickListener(this, listener));
        return this;
    }

    public ListPopup setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getListView().setOnItemLongClickListener(new DismissOnItemLongClickListener(this, listener));
        return this;
    }

    /**
     * Looks the list up on every call instead of caching it. findViewById gives null if the id is
     * absent from the inflated layout.
     */
    public ListView getListView() {
        if(fullSize) {
            return (ListView) findContentView(ViewIds.list_popup_panel_list_full);
        } else {
            return (ListView) findContentView(ViewIds.list_popup_panel_list);
        }
    }
}
