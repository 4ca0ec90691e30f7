/*
 * Editor-action handler that, on the keyboard's search action, hides the keyboard and posts the
 * field's text as a query event to the shared executor.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final CloudLibraryFragment fragment;
    public final InputMethodManager inputManager;

    public SearchEditorActionListener(CloudLibraryFragment fragment, InputMethodManager inputManager) {
        this.fragment = fragment;
        this.inputManager = inputManager;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every other action ID, such as done or enter, is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String searchQuery = v.getText().toString();

            SharedExecutorHolder.getSharedExecutor().post(new CloudLibraryFragment.SearchQueryEvent(searchQuery));
        }
        // Returning false marks the action as not consumed, so the editor's default handling still
        // runs.
        return false;
    }
}
