/*
 * Adapter that shows the first itemCount books of a search result. Each row gets title, author and
 * publisher text, a click listener and a thumbnail. A thumbnail whose file exists is loaded by a
 * ThumbnailLoadTask kept in the row's tag; otherwise the shared default cover is shown. When a row
 * is recycled, a task found in its tag is cancelled and the tag is cleared.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SimpleAsyncTask;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchFragment.SearchResultHolder> {

    public final SearchResultCallback library;
    public final Book[] books;
    public final int thumbnailSize;
    /**
     * The count is capped by SearchResultCallback and may be smaller than books.length, so only
     * the first itemCount books are ever bound.
     */
    public final int itemCount;

    public SearchResultAdapter(SearchResultCallback library, Book[] books, int thumbnailSize, int itemCount) {
        this.library = library;
        this.books = books;
        this.thumbnailSize = thumbnailSize;
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(SearchFragment.SearchResultHolder holder, int position) {
        Book book = this.books[position];

        SearchFragment.SearchResultHolder.getTitleView(holder).setText(book.getTitle());
        SearchFragment.SearchResultHolder.getAuthorView(holder).setText(book.getAuthor());
        SearchFragment.SearchResultHolder.getPublisherView(holder).setText(book.getPublisher());

        holder.itemView.setOnClickListener(new BookShelfClickListener(this, book));

        // A load starts only when the path is non-null and the file exists on disk.
        if (book.getThumbnailPath() != null && new File(book.getThumbnailPath()).exists()) {
            // The running task is kept in the tag so it can be cancelled when the view is recycled.
            SequentialTask<Book, Void, Bitmap> task = new ThumbnailLoadTask(this, book, holder);
            task.execute2(new Book[]{book});
            holder.itemView.setTag(task);
        } else {
            SearchFragment.SearchResultHolder.getThumbnailView(holder).setImageBitmap(LibraryBaseFragment.defaultCover);
        }
    }

    @Override
    public SearchFragment.SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the fragment's inflater against the parent without attaching, so the item
        // layout's params fit the RecyclerView.
        return new SearchFragment.SearchResultHolder(this.library.fragment.onGetLayoutInflater((Bundle) null)
                .inflate(LayoutRes.library_searchresult_item, parent, false));
    }

    @Override
    public void onViewRecycled(SearchFragment.SearchResultHolder holder) {
        super.onViewRecycled(holder);
        // Only a tag holding a SimpleAsyncTask is cancelled. Any other tag is left untouched.
        if (holder.itemView.getTag() instanceof SimpleAsyncTask) {
            ((SimpleAsyncTask) holder.itemView.getTag()).cancel();
            holder.itemView.setTag(null);
        }
    }
}
