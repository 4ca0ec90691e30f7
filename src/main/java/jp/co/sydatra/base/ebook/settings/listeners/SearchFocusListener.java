/*
 * Hides the soft keyboard when the search box loses focus.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment searchFragment;

    public SearchFocusListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A detached fragment has no activity to get the input service from, so the handler
            // does nothing.
            if (null == searchFragment.getActivity()) {
                return;
            }
            InputMethodManager inputMgr = (InputMethodManager) searchFragment.getActivity()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // Gaining focus is ignored here; ShowKeyboardRunnable is the code that shows the
            // keyboard.
            inputMgr.hideSoftInputFromWindow(
                    v.getApplicationWindowToken(), 0);
        }
    }
}
