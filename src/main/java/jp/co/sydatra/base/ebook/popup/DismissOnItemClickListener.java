/*
 * Wraps an item-click listener so that a ListPopup closes after any item is clicked. The wrapped
 * listener, if there is one, runs first, and then the popup is dismissed.
 */
package jp.co.sydatra.base.ebook.popup;

import android.view.View;
import android.widget.AdapterView;

public class DismissOnItemClickListener implements AdapterView.OnItemClickListener {
    public final ListPopup popup;
    public final AdapterView.OnItemClickListener listener;

    public DismissOnItemClickListener(ListPopup popup, AdapterView.OnItemClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null listener is allowed, and the popup still closes on click.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        popup.dismiss();
    }
}
