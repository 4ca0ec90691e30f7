/*
 * Finishes a grid cover load. When the bitmap arrives, it lays out the row again, puts the bitmap
 * on the sprite held by the owning update listener, asks for a redraw, and detaches itself from
 * the book item.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

/**
 * グリッド表示用のカバーイメージ取得タスク。
 */
public class GridCoverCallback extends BookItem.CoverLoadTask {
    public final GridItemUpdateListener owner;
    public final BookItem book;

    public GridCoverCallback(final GridItemUpdateListener owner,
                       final ThumbnailUtil.ViewMode viewMode,
                       final float height,
                       final BookItem book) {
        super(viewMode, height);
        this.owner = owner;
        this.book = book;
    }

    @Override
    public void onPostExecute(Bitmap bmp) {
        BookshelfFragment.layoutShelfStatic(owner.owner, owner.item);
        owner.view.setBitmap(bmp);
        owner.owner.itemLoader.scheduleRedraw();
        // Cleared last, so the book no longer refers to this finished task.
        book.setCoverLoadTask(null);
    }
}
