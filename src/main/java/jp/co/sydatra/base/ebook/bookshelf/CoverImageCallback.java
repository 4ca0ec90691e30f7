package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

/**
 * リスト表示用のカバーイメージ取得タスク。
 */
public class CoverImageCallback extends BookItem.CoverLoadTask {
    public final ListItemUpdateListener owner;
    public final BookItem book;

    public CoverImageCallback(final ListItemUpdateListener owner, final ThumbnailUtil.ViewMode viewMode,
                              final float height, final BookItem book) {
        super(viewMode, height);
        this.owner = owner;
        this.book = book;
    }

    /**
     * As in GridCoverCallback: the row is laid out again, the cover set, and the finished task
     * cleared from the book.
     */
    @Override
    public void onPostExecute(Bitmap bmp) {
        LibraryListFragment.callLayoutShelf(owner.owner, owner.labelView);
        owner.coverView.setCoverBitmap(bmp);
        owner.owner.itemLoader.scheduleRedraw();
        book.setCoverLoadTask(null);
    }
}
