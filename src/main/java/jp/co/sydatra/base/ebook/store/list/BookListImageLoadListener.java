/*
 * Glide request listener for the cover image of a notification book row. It keeps the adapter, the
 * row holder and the book, so a callback can tell whether the row still shows that book.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;

public class BookListImageLoadListener implements RequestListener<Drawable> {
    public final BookListAdapter adapter;
    public final NotificationListFragment.BookViewHolder holder;
    public final NotificationBook book;

    public BookListImageLoadListener(BookListAdapter adapter, NotificationListFragment.BookViewHolder holder, NotificationBook book)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
    }

    /**
     * Returning false lets Glide hand the loaded drawable to its target as usual.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        // Rows are recycled, so the row's tag is compared with this book by reference to see
        // whether the row is still bound to it.
        if (this.holder.rowView.getTag() == this.book)
        {

        }
        // Returning true tells Glide the failure is handled, so the target's own failure handling,
        // such as an error drawable, is not applied.
        return true;
    }

}
