/*
 * Dialog button handler that deletes one search history entry. The row position is captured when
 * the dialog is built; on click, the fragment removes that entry and the list is told to redraw.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;

public class RemoveSearchItemListener implements DialogInterface.OnClickListener {

    public final ViewerSearchFragment fragment;
    public final int position;
    public final ListView listView;

    public RemoveSearchItemListener(ViewerSearchFragment fragment, int position, ListView listView) {
        this.fragment = fragment;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is not checked, so this runs for whichever button it is attached to.
        // The list's adapter must be a BaseAdapter, or the cast on the next line throws.
        fragment.removeHistory(position);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
