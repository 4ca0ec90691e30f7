/*
 * Tapping a search history row runs that query again and closes the popup.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;

public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchResultAdapter owner;

    public SearchResultItemClickListener(SearchResultAdapter searchResultAdapter) {
        owner = searchResultAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes searchHistory directly, so the list's order must match the
        // history list.
        owner.fragment.searchFor(owner.fragment.searchHistory.get(position));
        owner.fragment.searchPopup.dismiss();
    }
}
