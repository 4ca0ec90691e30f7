/*
 * A long press on a search result opens a dialog that shows the history entry at that position.
 * Its remove button gets a listener built from this object and the position; its cancel button has
 * no listener.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;

public class SearchResultLongClickListener implements AdapterView.OnItemLongClickListener {

    public final SearchResultAdapter adapter;

    public SearchResultLongClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        final androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(adapter.fragment.getActivity());
        dialog.setTitle(jp.co.sydatra.base.ebook.StringResourceIds.search);
        // The position indexes the fragment's searchHistory, so the rows must follow that list's
        // order.
        dialog.setMessage((CharSequence) adapter.fragment.searchHistory.get(position));
        dialog.setPositiveButton(jp.co.sydatra.base.ebook.StringResourceIds.viewer_remove, new SearchItemRemoveListener(this, position));
        dialog.setNegativeButton(jp.co.sydatra.base.ebook.StringResourceIds.cancel, null);
        dialog.show();
        // Returning true consumes the long press, so the plain item click listener does not also
        // fire for it.
        return true;
    }
}
