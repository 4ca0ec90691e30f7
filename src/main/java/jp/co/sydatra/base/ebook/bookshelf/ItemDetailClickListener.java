/*
 * Opens the bound book through the list fragment when the attached view is clicked.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class ItemDetailClickListener implements View.OnClickListener {
    public final LibraryListFragment owner;
    public final BookItem book;

    public ItemDetailClickListener(LibraryListFragment owner, BookItem book) {
        this.owner = owner;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        owner.openBook(book);
    }
}
