/*
 * String list adapter for search results that draws rows with ArrayAdapter's default layout. Each
 * time it draws a row, it also installs new item click and long click listeners on the fragment's
 * search popup, both bound to this adapter.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;

public class SearchResultAdapter extends ArrayAdapter<String> {

    public final ViewerSearchFragment fragment;

    public SearchResultAdapter(ViewerSearchFragment fragment, Context context, int resId, List<String> filteredResultList) {
        super(context, resId, filteredResultList);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = super.getView(position, view, viewGroup);
        // The listeners are replaced on every getView call, so the popup holds listeners tied to
        // the adapter that last drew a row.
        fragment.searchPopup.setItemClickListener(new SearchResultItemClickListener(this));
        fragment.searchPopup.setItemLongClickListener(new SearchResultLongClickListener(this));
        return view;
    }

}
