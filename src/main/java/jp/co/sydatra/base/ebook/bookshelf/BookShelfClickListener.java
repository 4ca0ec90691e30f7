/*
 * Click handler for one book row in the search results. It closes the activity's drawers, then
 * posts a SearchFragment.BookArg wrapping the stored book to the shared executor.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookShelfClickListener implements View.OnClickListener {
    public final SearchResultAdapter owner;
    public final Book book;

    @Override
    public void onClick(View v) {
        ((DrawerLayout) this.owner.library.fragment.getActivity().findViewById(ViewIds.drawer)).closeDrawers();
        SharedExecutorHolder.getSharedExecutor().post(new SearchFragment.BookArg(this.book));
    }

    public BookShelfClickListener(SearchResultAdapter owner, Book book) {
        this.owner = owner;
        this.book = book;
    }
}
