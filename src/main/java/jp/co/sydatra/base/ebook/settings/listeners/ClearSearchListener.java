/*
 * Clear-button handler that empties the search box through its editable, keeping the same text
 * object.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

public class ClearSearchListener implements View.OnClickListener {
    public final SearchFragment searchFragment;

    public ClearSearchListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        SearchFragment.getSearchEdit(searchFragment).getEditableText().clear();
    }
}
