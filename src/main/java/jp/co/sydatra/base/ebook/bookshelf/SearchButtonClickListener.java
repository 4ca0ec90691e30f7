/*
 * Click listener that ignores the clicked view and calls SearchFragment.resetSearch on the
 * fragment it was created with.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

public class SearchButtonClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SearchButtonClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchFragment.resetSearch(fragment);
    }
}
