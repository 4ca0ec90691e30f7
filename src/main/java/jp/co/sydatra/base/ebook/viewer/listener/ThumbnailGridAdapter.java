/*
 * Fills a grid of page thumbnails for the thumbnail tab, one cell per page at a fixed thumbnail
 * size. In right-to-left mode the item count is padded to whole rows and each adapter position is
 * mirrored within its row, so pages read from the right edge. Cells past the last page are hidden.
 * Each bound cell gets a click listener for its page and a bookmark marker when the fragment has a
 * bookmark there.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment.ThumbnailTabFragment.ThumbnailViewHolder;

public class ThumbnailGridAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {
    public final ViewerThumbnailFragment.ThumbnailTabFragment fragment;
    public final int thumbWidth;
    public final int thumbHeight;
    public final boolean rightToLeft;
    /**
     * Cells per row; it must be positive, since both the position mirroring and the padded count
     * divide by it.
     */
    public final int columns;

    public ThumbnailGridAdapter(ViewerThumbnailFragment.ThumbnailTabFragment fragment, int thumbWidth,
                                int thumbHeight, boolean rightToLeft, int columns) {
        this.fragment = fragment;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.rightToLeft = rightToLeft;
        this.columns = columns;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (rightToLeft) {
            // Mirror the position within its row
            int baseCount = position / columns * columns;
            // Example with 3 columns: positions 0, 1 and 2 become pages 2, 1 and 0, and position 3
            // becomes page 5.
            position = (columns - 1) - position % columns + baseCount;
        }
        // Padded cells land here: with 7 pages and 3 columns, positions 6 and 7 map to pages 8 and
        // 7 and are hidden, while position 8 shows page 6 at the right end of the row.
        if (position >= fragment.book.getTotalPageCount()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (fragment.findBookmark(position) != null) {
            holder.bookmarkImageView.setVisibility(View.VISIBLE);
        } else {
            holder.bookmarkImageView.setVisibility(View.INVISIBLE);
        }
        // The listener receives the mirrored page, so tapping a cell opens the page it shows.
        holder.itemView.setOnClickListener(new ThumbnailPageClickListener(this, position));
        holder.bindThumbnail(fragment.book
                .getPageThumbnail(position, thumbWidth, thumbHeight), position);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(fragment.getContext())
                .inflate(LayoutRes.viewer_thumbnail_item, parent, false);
        ThumbnailViewHolder thumbnailViewHolder = new ThumbnailViewHolder(inflate);
        thumbnailViewHolder.pageImageView.setLayoutParams(
                new FrameLayout.LayoutParams(thumbWidth, thumbHeight));
        return thumbnailViewHolder;
    }

    @Override
    public void onViewRecycled(ThumbnailViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the thumbnail so a recycled holder does not keep showing an old page.
        holder.clearThumbnail();
    }

    @Override
    public int getItemCount() {
        int totalPageCount = fragment.book.getTotalPageCount();
        // This early return matters in right-to-left mode, where baseCount would be -1 and the
        // padding formula would still yield one full row.
        if (totalPageCount == 0) {
            return 0;
        }
        if (rightToLeft) {
            // Pad up to full rows
            int baseCount = totalPageCount - 1;
            // Rounds up to a multiple of columns, e.g. 7 pages with 3 columns give 9 items.
            return (baseCount / columns + 1) * columns;
        }
        return totalPageCount;
    }
}
