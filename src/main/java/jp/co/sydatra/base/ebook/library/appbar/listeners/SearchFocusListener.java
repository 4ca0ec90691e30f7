/*
 * Search-button handler that reveals the search field, focuses it and asks for the soft keyboard.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchFocusListener implements View.OnClickListener {
    public final CloudLibraryFragment fragment;
    public final InputMethodManager inputManager;

    public SearchFocusListener(CloudLibraryFragment fragment, InputMethodManager inputManager) {
        this.fragment = fragment;
        this.inputManager = inputManager;
    }

    @Override
    public void onClick(View v) {
        // The field is made visible first, because a view whose visibility is gone cannot take
        // focus.
        CloudLibraryFragment.setSearchVisible(this.fragment, true);
        CloudLibraryFragment.getSearchEdit(this.fragment).requestFocus();
        this.inputManager.showSoftInput(CloudLibraryFragment.getSearchEdit(this.fragment), 0);
    }
}
