/*
 * Long-press counterpart of the click wrapper: it forwards the long click to the optional listener
 * and then dismisses the ListPopup.
 */
package jp.co.sydatra.base.ebook.popup;

import android.view.View;
import android.widget.AdapterView;

public class DismissOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ListPopup popup;
    public final AdapterView.OnItemLongClickListener listener;

    public DismissOnItemLongClickListener(ListPopup popup, AdapterView.OnItemLongClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemLongClick(parent, view, position, id);
        }
        popup.dismiss();
        // Returns true whatever the wrapped listener returned, so every long press is reported to
        // the list as consumed.
        return true;
    }
}
