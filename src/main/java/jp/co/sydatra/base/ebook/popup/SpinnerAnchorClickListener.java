/*
 * Click handler attached by SpinnerPopup.bindSpinner. A tap on the spinner opens a ListPopup of
 * the given items at the owner's last anchor, checks the spinner's current position in that list
 * and then closes the owner popup.
 */
package jp.co.sydatra.base.ebook.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class SpinnerAnchorClickListener implements View.OnClickListener {
    public final SpinnerPopup owner;
    public final List items;
    public final AdapterView.OnItemClickListener listener;
    public final SimpleSpinner spinner;

    public SpinnerAnchorClickListener(SpinnerPopup owner, List items, AdapterView.OnItemClickListener listener, SimpleSpinner spinner) {
        this.owner = owner;
        this.items = items;
        this.listener = listener;
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        // createListPopup already shows the list, so the check mark is set on a visible list. The
        // item listener receives the later picks.
        ListView listView = owner.createListPopup(items, listener).getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(spinner.getSelectedItemPosition(), true);
        // Only the owner closes here; the list popup is a separate window and stays open.
        owner.dismiss();
    }
}
