/*
 * Binds bookmark records to page thumbnails in a grid with a fixed column count. When reversed is
 * set, each row is laid out right to left. getItemCount pads the list to whole rows, and
 * onBindViewHolder maps each slot to an item index and hides slots that map past the end. Each
 * bound cell gets delete and jump listeners built from the mapped index, and onViewRecycled clears
 * its thumbnail.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;

public class ThumbnailAdapter extends RecyclerView.Adapter<ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder> {
    public final ViewerThumbnailFragment.BookmarkTabFragment host;
    public final int thumbWidth;
    public final int thumbHeight;
    public final boolean reversed;
    public final int columns;
    public final List items;

    public ThumbnailAdapter(ViewerThumbnailFragment.BookmarkTabFragment host, int thumbWidth, int thumbHeight, boolean reversed, int columns, List items) {
        this.host = host;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.reversed = reversed;
        this.columns = columns;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        // Example with 3 columns: slots 3, 4, 5 map to 5, 4, 3. Slot 0 maps to 2.
        if (this.reversed) {
            // Reverse the item order within each row
            position = ((position / this.columns) * this.columns) + (this.columns - 1) - (position % this.columns);
        }
        // With 5 items, slot 3 maps to index 5, which is past the end. That cell is hidden with
        // INVISIBLE, not GONE, so it still keeps its place in the grid.
        if (position >= this.items.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Both views are set visible again because a recycled holder may have been hidden when it
        // was last bound.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.bookmarkImageView.setVisibility(View.VISIBLE);
        // Listeners capture the mapped index, so a click acts on the item the cell shows.
        holder.bookmarkButton.setOnClickListener(new BookmarkDeleteClickListener(this, position));
        holder.itemView.setOnClickListener(new BookmarkJumpClickListener(this, position));
        int pageIndex = ((AnnotationRecord) this.items.get(position)).getPageIndex();
        holder.bindThumbnail(this.host.book.getPageThumbnail(pageIndex, this.thumbWidth, this.thumbHeight), pageIndex);
    }

    @Override
    public ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder holder = new ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder(LayoutInflater.from(this.host.getContext()).inflate(jp.co.sydatra.base.ebook.LayoutRes.viewer_thumbnail_item, parent, false));
        // Every page image is sized to thumbWidth by thumbHeight when the holder is created, so
        // cells stay uniform before thumbnails load.
        holder.pageImageView.setLayoutParams(new FrameLayout.LayoutParams(this.thumbWidth, this.thumbHeight));
        return holder;
    }

    @Override
    public void onViewRecycled(ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the thumbnail on recycle keeps a reused cell from showing a stale page.
        holder.clearThumbnail();
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for padding slots past the items list; otherwise it returns the record's
        // start index.
        return position >= this.items.size() ? -1 : ((AnnotationRecord) this.items.get(position)).getStartIndex();
    }

    @Override
    public int getItemCount() {
        int count = this.items.size();
        // An empty list returns 0 early, which also keeps the row arithmetic below from producing
        // a row of blanks.
        if (count == 0) {
            return 0;
        }
        // Pad the last row to a full row when the rows are reversed
        if (this.reversed) {
            // Ceiling division. Example: 5 items in 3 columns gives (4 / 3) + 1 = 2 rows, so 6
            // slots.
            int numRows = ((count - 1) / this.columns) + 1;
            count = numRows * this.columns;
        }
        return count;
    }
}
