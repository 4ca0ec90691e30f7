/*
 * Click handler bound to one book that asks the owning series adapter to open the store for that
 * book, passing the adapter's context.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class BookClickListener implements View.OnClickListener {
    
    public final SeriesFragment.SeriesAdapter owner;
    public final BookItem item;
    
    public BookClickListener(SeriesFragment.SeriesAdapter seriesAdapter, BookItem item)
    {
        owner = seriesAdapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        owner.openStore(item, SeriesFragment.SeriesAdapter.getContext(owner));
    }
    
}
