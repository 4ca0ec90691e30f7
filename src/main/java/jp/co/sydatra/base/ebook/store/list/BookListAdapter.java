/*
 * Turns the fragment's shared books list into RecyclerView rows; getItemCount and binding both
 * read that list directly, so it must change only together with a notify call. Each bind gives the
 * row a delete listener, a click listener that opens the store page, and a placeholder cover that
 * Glide replaces when a thumbnail URL exists. Binding the last position calls back into the
 * fragment's loadNextPage, which drives paging as the user scrolls.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Rows of the notification list: cover, title, author and a delete button. A row opens the book's
 * store page; the last row asks for the next page.
 */
public class BookListAdapter extends RecyclerView.Adapter<NotificationListFragment.BookViewHolder> {
    public final NotificationListFragment fragment;

    public BookListAdapter(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    /** Opens the store page of the book, in the store screen that shows the list. */
    public static void openBookDetailFor(BookListAdapter adapter, NotificationBook book) {
        // Navigation happens only inside a StoreActivity and only for a book with an item id; the
        // page URL is itemDetailUrl with the item id appended.
        if (adapter.fragment.getActivity() instanceof StoreActivity && book.getItemId() != null) {
            ((StoreActivity) adapter.fragment.getActivity())
                    .openStorePage(StoreUrls.itemDetailUrl() + book.getItemId());
        }
    }

    @NonNull
    @Override
    public NotificationListFragment.BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false);
        return new NotificationListFragment.BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationListFragment.BookViewHolder holder, int position) {
        NotificationBook book = fragment.books.get(position);
        // The tag records which book this row shows now, so BookListImageLoadListener can compare
        // it to its own book and tell when a recycled row has moved on.
        holder.rowView.setTag(book);
        holder.title.setText(book.getTitle());
        holder.author.setText(book.getAuthor());
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new DeleteClickListener(this, holder));
        holder.rowView.setOnClickListener(new NotificationClickListener(this, book));
        // The placeholder is set first, so a recycled row never keeps the previous book's cover
        // while loading or when this book has no thumbnail URL.
        holder.cover.setImageResource(R.drawable.store_noimage);
        if (book.getThumbnailUrl() != null) {
            RequestBuilder<Drawable> request = Glide.with(holder.cover).load(book.getThumbnailUrl());
            request.listener(new BookListImageLoadListener(this, holder, book));
            request.into(holder.cover);
        }
        // With 20 books, binding position 19 asks for the next page; loadNextPage itself refuses
        // while a load is running or no next token is left.
        if (position == fragment.books.size() - 1) {
            fragment.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return fragment.books.size();
    }
}
