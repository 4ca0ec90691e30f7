/*
 * Click handler bound to one notification book; a click on its row opens that book's detail
 * through the adapter.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;

public class NotificationClickListener
        implements View.OnClickListener
{
    public final BookListAdapter adapter;
    public final NotificationBook book;

    public NotificationClickListener(BookListAdapter adapter, NotificationBook book)
    {
        this.adapter = adapter;
        this.book = book;
    }

    /**
     * The clicked view is ignored; the book captured at construction decides what opens.
     */
    @Override
    public void onClick(View v)
    {
        BookListAdapter.openBookDetailFor(this.adapter, this.book);
    }
}
