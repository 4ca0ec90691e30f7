/*
 * Opens a dropdown list below the clicked view, filled with choices from the dialog's arguments.
 * On click it marks the anchor view selected, stretches the dialog window to full height, and
 * fills an ArrayAdapter from the first argument key present. The list and popup are handed to
 * SuggestionItemClickListener for item taps and to PopupDismissListener for dismissal.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.popup.RevealPopupWindow;

public class PopupListClickListener implements View.OnClickListener {
    public final MessageDialogFragment fragment;
    public final View anchorView;
    public final EditText editText;

    public PopupListClickListener(MessageDialogFragment dialog, View anchor, EditText input) {
        fragment = dialog;
        anchorView = anchor;
        editText = input;
    }

    @Override
    public void onClick(View v) {
        anchorView.setSelected(true);
        MessageDialogFragment.setWindowHeightFromValue(fragment, ViewGroup.LayoutParams.MATCH_PARENT);

        // Build popup window
        final RevealPopupWindow popup = new RevealPopupWindow(fragment.getActivity(), LayoutRes.list_popup_panel);
        ListView listView = (ListView) popup.findContentView(ViewIds.list_popup_panel_list);

        Bundle arguments = fragment.getArguments();
        final ArrayList<String> elements = new ArrayList<>();
        // Keys are checked in a fixed order: a string-array resource id, then a String array, then
        // an ArrayList. When none is present the popup shows an empty list.
        if (arguments.containsKey("stringArrayId")) {
            String[] array = fragment.getResources().getStringArray(arguments.getInt("stringArrayId"));
            elements.addAll(Arrays.asList(array));
        } else if (arguments.containsKey("stringArray")) {
            elements.addAll(Arrays.asList(arguments.getStringArray("stringArray")));
        } else if (arguments.containsKey("stringList")) {
            elements.addAll(arguments.getStringArrayList("stringList"));
        }

        listView.setAdapter(new ArrayAdapter<>(fragment.getActivity(), LayoutRes.simple_list_item_1, elements));
        listView.setOnItemClickListener(new SuggestionItemClickListener(this, elements, popup));
        popup.setOnDismissListener(new PopupDismissListener(this));
        popup.showAsDropDown(v);
    }
}
