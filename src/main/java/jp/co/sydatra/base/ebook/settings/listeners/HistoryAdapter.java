/*
 * Adapter for the search history popup that renders each history string with the given item layout
 * through ArrayAdapter.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<String> {
    public final SearchFragment searchFragment;

    public HistoryAdapter(SearchFragment searchFragment, Context context, int historyItemLayout, List<String> searchHistory) {
        super(context, historyItemLayout, searchHistory);
        this.searchFragment = searchFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Every row draw installs new click and long-click listeners on the popup, replacing the
        // earlier ones; both reach the fragment through this adapter.
        searchFragment.historyPopup.setItemClickListener(new SearchItemClickListener(this));
        searchFragment.historyPopup.setItemLongClickListener(new HistoryLongClickListener(this));
        return view;
    }
}
