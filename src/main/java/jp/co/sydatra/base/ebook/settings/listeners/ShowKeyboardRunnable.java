/*
 * Delayed task posted by SearchFragment that focuses the search box and opens the soft keyboard on
 * it.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardRunnable implements Runnable {
    public final SearchFragment searchFragment;

    public ShowKeyboardRunnable(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void run() {
        // Focus is requested even when the fragment is detached; only the keyboard step needs the
        // activity.
        SearchFragment.getSearchEdit(searchFragment).requestFocus();
        if (null == searchFragment.getActivity()) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) searchFragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(SearchFragment.getSearchEdit(searchFragment), 0);
    }
}
