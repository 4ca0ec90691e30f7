/*
 * Receives the native search result for SearchFragment. It clears the result section's content tag
 * and makes the section visible. When the result is a Book array, it sets a title with the listed
 * count and installs a SearchResultAdapter.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.DimenIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.ResultListener;

public class SearchResultCallback implements ResultListener<Object> {
    public final SearchFragment fragment;

    public SearchResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result, EventObject sender) {
        SearchFragment.getSearchHeader(this.fragment).getContent().setTag((Object) null);
        SearchFragment.getSearchHeader(this.fragment).setVisible(true);

        // Any other result type leaves the section visible with its previous title and adapter.
        if (result instanceof Book[]) {
            Book[] books = (Book[]) result;
            // At most 10000 results are listed.
            int itemCount = Math.min(books.length, 10000);

            // For example, 12000 books give a title count of 10000, and the adapter binds only the
            // first 10000.
            SearchFragment.getSearchHeader(this.fragment).setTitle(this.fragment.getString(StringResourceIds.library_search_book_result_count, Integer.valueOf(itemCount)));

            // Read in pixels for the current display and passed to the adapter unchanged.
            int thumbnailSize = this.fragment.getResources().getDimensionPixelSize(DimenIds.library_searchresult_thumbnail_size);
            SearchFragment.getResultList(this.fragment).setAdapter(new SearchResultAdapter(this, books, thumbnailSize, itemCount));
        }
    }
}
