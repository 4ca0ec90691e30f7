/*
 * Updates the sprite of one book on a shelf row whenever that book changes. It sets the size and
 * press offset, the checked state, an opacity from the download status or progress, and a waiting
 * marker, and starts a cover load once the book has cover coordinates. If the fragment's selected
 * book id matches this book, the selection moves to this sprite.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.PageView;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class BookStatusListener implements BookItem.BookItemListener {
    public final BiaxialBookshelfFragment owner;
    public final PageView view;
    /**
     * The sprite for this book inside view, the row it sits in.
     */
    public final PageSprite holder;

    public BookStatusListener(final BiaxialBookshelfFragment fb1, final PageView n, final PageSprite f_) {
        this.owner = fb1;
        this.view = n;
        this.holder = f_;
    }

    @Override
    public void onBookItemChanged(final BookItem item) {
        // When either cover coordinate is still zero, the row is laid out before the sprite is
        // sized.
        if (item.coverLeft == 0.0f || item.coverTop == 0.0f) {
            BiaxialBookshelfFragment.layoutRow(this.owner, this.view);
        }
        app.animation.Choreographer.createScope().setRunning(false);
        // A back cover in a plain library takes the large gap as its first size value and a
        // quarter of the gap as press offset, e.g. gap 8 gives 2; other books use coverLeft and
        // the full gap.
        if (item.isBackCover() && this.owner.libraryData.isPlain()) {
            this.holder.setSize(BiaxialBookshelfFragment.getLargeGap(this.owner), BiaxialBookshelfFragment.getCellWidth(this.owner));
            this.holder.setPressOffset(BiaxialBookshelfFragment.getGap(this.owner) / 4.0f);
        } else {
            this.holder.setSize(item.coverLeft, BiaxialBookshelfFragment.getCellWidth(this.owner));
            this.holder.setPressOffset(BiaxialBookshelfFragment.getGap(this.owner));
        }
        this.holder.setSelected(item.checked);
        this.holder.setImages(this.owner.checkmarkBitmaps);
        // Downloaded books are fully opaque; for the rest, opacity follows the download status.
        if (item.isDownloaded()) {
            this.holder.setAlpha(1.0f);
        } else {
            switch (item.getDownloadStatus()) {
                case DL_STATUS_COMPLETED:
                    this.holder.setAlpha(1.0f);
                    break;
                case DL_STATUS_RUNNING:
                    // A running download also registers a download listener, built by the fragment
                    // for this sprite and book, with the app state.
                    EbookApplication.getAppState().addListener(this.owner.createDownloadListener(this.holder, item));
                    this.holder.setAlpha(item.getDownloadProgress());
                    break;
                case DL_STATUS_PAUSE:
                case DL_STATUS_CANCEL:
                case DL_STATUS_WAIT:
                    this.holder.setAlpha(item.getDownloadProgress());
                    break;
                case DL_STATUS_ERROR:
                case DL_STATUS_STOP:
                    // Errors and stops make the sprite fully transparent; statuses not listed
                    // leave the alpha as it was.
                    this.holder.setAlpha(0.0f);
                    break;
                default:
                    break;
            }
            // For undownloaded books only a waiting status shows the waiting marker and any other
            // clears it; downloaded books keep their current marker.
            if (item.getDownloadStatus() == DownloadStatus.DL_STATUS_WAIT) {
                this.holder.setMarkerBitmap(this.owner.waitingBitmap);
            } else {
                this.holder.setMarkerBitmap((Bitmap) null);
            }
        }
        app.animation.Choreographer.flush();
        // The cover is fetched only when both coordinates are positive; the task is stored on the
        // item and CoverLoadTask clears it when done.
        if (item.coverLeft > 0.0f && item.coverTop > 0.0f) {
            final SequentialTask<Book, Void, Bitmap> task = new CoverLoadTask(this, ThumbnailUtil.ViewMode.FOR_BIAXIAL, item.coverTop, item);
            task.execute2(new Book[]{item.getBook()});
            item.setCoverLoadTask((BookItem.CoverLoadTask) task);
        }
        // The old selection is cleared first, so only this sprite ends up selected.
        if (BiaxialBookshelfFragment.getSelectedBookId(this.owner) == item.getBook().getBookId()) {
            this.owner.clearSelection(false);
            BiaxialBookshelfFragment.selectItem(this.owner, this.view, this.holder);
        }
    }
}
