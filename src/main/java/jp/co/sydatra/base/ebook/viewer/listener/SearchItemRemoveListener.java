/*
 * Confirm-button handler that deletes one search history entry and refreshes the list shown in the
 * search popup.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;

public class SearchItemRemoveListener implements DialogInterface.OnClickListener {
    public final SearchResultLongClickListener owner;
    /**
     * This index into the search history is captured when the listener is built and is not
     * rechecked at click time.
     */
    public final int position;

    public SearchItemRemoveListener(SearchResultLongClickListener searchResultLongClickListener, int i) {
        this.owner = searchResultLongClickListener;
        this.position = i;
    }

    /**
     * The adapter is notified after the removal, so the list redraws from the shortened history.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
                                        /* アイテム削除 */
        owner.adapter.fragment.removeHistory(position);
                                        /* ListViewを更新 */
        ((BaseAdapter)owner.adapter.fragment.searchPopup.getListView()
                .getAdapter()).notifyDataSetChanged();
    }
}
