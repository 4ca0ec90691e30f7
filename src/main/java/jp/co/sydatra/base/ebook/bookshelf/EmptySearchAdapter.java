/*
 * RecyclerView adapter with no items, which SearchFragment.clearSearch installs to empty the
 * result list. Since getItemCount returns 0, RecyclerView has no position to create or bind, so
 * the null holder is never asked for.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptySearchAdapter extends RecyclerView.Adapter {

    public final SearchFragment fragment;

    public EmptySearchAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
