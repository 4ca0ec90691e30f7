package jp.co.sydatra.base.ebook.bookshelf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Has no rows, so the null holder from b is never used.
 */
public class EmptySearchAdapter extends RecyclerView.a_2 {

    public final SearchFragment fragment;

    public EmptySearchAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int a() {
        return 0;
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void b(RecyclerView.x holder, int position) {
    }
}
