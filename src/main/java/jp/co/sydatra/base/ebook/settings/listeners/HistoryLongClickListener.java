/*
 * Long-press handler for a history row that asks in a dialog whether to remove that entry.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final HistoryAdapter historyAdapter;

    public HistoryLongClickListener(HistoryAdapter historyAdapter) {
        this.historyAdapter = historyAdapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(historyAdapter.searchFragment.getActivity());
        builder.setTitle(StringResourceIds.search);
        // The message is the history entry at the pressed position, read straight from the
        // fragment's list.
        builder.setMessage((CharSequence) SearchFragment.getSearchHistory(historyAdapter.searchFragment).get(position));
        // Confirming hands the position to DeleteHistoryListener; the negative button has no
        // listener and only closes the dialog.
        builder.setPositiveButton(StringResourceIds.viewer_remove, new DeleteHistoryListener(this, position));
        builder.setNegativeButton(StringResourceIds.cancel, null);
        builder.show();
        // Returning true marks the long click as consumed.
        return true;
    }
}
