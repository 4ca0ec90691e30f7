/*
 * Positive-button handler of the delete-history dialog that removes one search history entry and
 * refreshes the popup list.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

public class DeleteHistoryListener implements DialogInterface.OnClickListener {
    public final HistoryLongClickListener longClickListener;
    /**
     * Row index captured at the long click, used as an index into the fragment's history list.
     */
    public final int position;

    public DeleteHistoryListener(HistoryLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchFragment.removeHistoryAt(longClickListener.historyAdapter.searchFragment, position);
        BaseAdapter adapter = (BaseAdapter) longClickListener.historyAdapter.searchFragment.historyPopup.getListView()
                .getAdapter();
        // The popup's adapter wraps that same history list, so it must be told to redraw after the
        // removal.
        adapter.notifyDataSetChanged();
    }
}
