/*
 * Fills the search box with the tapped history entry and closes the popup, without starting a
 * search.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.AdapterView;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final HistoryAdapter historyAdapter;

    public SearchItemClickListener(HistoryAdapter historyAdapter) {
        this.historyAdapter = historyAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes searchHistory directly, which works because HistoryAdapter wraps
        // that same list.
        SearchFragment.getSearchEdit(historyAdapter.searchFragment).setText((CharSequence) SearchFragment.getSearchHistory(
                historyAdapter.searchFragment).get(position));
        historyAdapter.searchFragment.historyPopup.dismiss();
    }
}
