/*
 * When a suggestion row is tapped, this copies the string at that position into the owner's edit
 * text, moves the caret to the end and dismisses the popup.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.popup.RevealPopupWindow;

public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final PopupListClickListener owner;
    public final ArrayList suggestions;
    public final RevealPopupWindow dialog;

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
        // The position indexes the suggestions list directly, so the list order must match the
        // adapter's rows and each element must be a String.
        String text = (String) this.suggestions.get(i);
        this.owner.editText.setText(text);
        this.owner.editText.setSelection(text.length());
        this.dialog.dismiss();
    }

    public SuggestionItemClickListener(PopupListClickListener owner, ArrayList suggestions, RevealPopupWindow dialog) {
        this.owner = owner;
        this.suggestions = suggestions;
        this.dialog = dialog;
    }
}
