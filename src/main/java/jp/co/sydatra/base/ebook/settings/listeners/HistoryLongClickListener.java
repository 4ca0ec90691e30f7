package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;
import android.widget.AdapterView;

import b.b.a.l.a_2;

import jp.co.sydatra.base.ebook.StringResourceIds;

/**
 * Long press shows the entry in a dialog offering removal.
 */
public class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final HistoryAdapter historyAdapter;

    public HistoryLongClickListener(HistoryAdapter historyAdapter) {
        this.historyAdapter = historyAdapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        a_2 builder = new a_2(historyAdapter.searchFragment.g());
        builder.b(StringResourceIds.search);
        builder.a((CharSequence) SearchFragment.getSearchHistory(historyAdapter.searchFragment).get(position));
        // Only the remove label gets a handler, bound to the tapped position; cancel passes null.
        builder.c(StringResourceIds.viewer_remove, new DeleteHistoryListener(this, position));
        builder.a(StringResourceIds.cancel, null);
        builder.c();
        // Returning true consumes the long press so no item click follows.
        return true;
    }
}
