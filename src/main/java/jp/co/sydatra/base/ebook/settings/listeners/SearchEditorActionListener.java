/*
 * Starts a store search when the keyboard's search or done action is pressed in the search box.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment searchFragment;

    public SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so that the default editor handling goes on.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (v.getText() != null) {
            String keyword = v.getText().toString();
            // Empty text starts nothing and returns false; non-empty text goes to searchKeyword
            // and the action counts as consumed.
            if (keyword.length() > 0) {
                SearchFragment.searchWith(searchFragment, v.getText().toString());
                return true;
            }
        }
        return false;
    }
}
