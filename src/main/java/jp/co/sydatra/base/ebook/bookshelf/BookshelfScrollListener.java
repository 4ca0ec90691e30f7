/*
 * Carries out a book removal that was put off until the shelf's scroll state changes. When the
 * series fragment has a pending removal flagged, the next scroll-state callback clears the flag
 * and removes the book at the fragment's selected position.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 書棚のスクロールを監視するリスナ。
 */
public class BookshelfScrollListener extends RecyclerView.OnScrollListener {

    /** The bookshelf. */
    public final SeriesFragment bookshelf;

    /**
     * Instantiates a new bookshelf scroll listener.
     *
     * @param bookshelf the bookshelf
     */
    public BookshelfScrollListener(SeriesFragment bookshelf)
    {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 保留中の除去があれば、選択位置の本の除去処理を行う
        if(SeriesFragment.getPendingRemoval(this.bookshelf)) {
            // The flag is cleared before the removal runs, so a later state change does not remove
            // a second book for the same request.
            SeriesFragment.setPendingRemoval(this.bookshelf, false);
            SeriesFragment.removeBook(this.bookshelf, SeriesFragment.getSelectedPosition(this.bookshelf));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling itself triggers nothing here; only state changes can run a pending removal.
        super.onScrolled(recyclerView, dx, dy);
    }
}
