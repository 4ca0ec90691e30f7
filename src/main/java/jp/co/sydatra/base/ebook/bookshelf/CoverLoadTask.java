/*
 * Finishes a cover load for the sprite of a BookStatusListener. It detaches itself from the book
 * item, lays out the row and sets the bitmap. When a bitmap arrived it also sets the side markers,
 * then updates the fragment's item loader bounds. Reserved books get only the reservation marker
 * on the left; others get a new arrival marker left and a reading state marker right.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class CoverLoadTask extends BookItem.CoverLoadTask {
    public final BookStatusListener owner;
    public final BookItem item;

    public CoverLoadTask(final BookStatusListener owner, final ThumbnailUtil.ViewMode base, final float coverTop, final BookItem item) {
        super(base, coverTop);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onPostExecute(final Bitmap bitmap) {
        // Cleared first so the item no longer refers to a finished task.
        this.item.setCoverLoadTask((BookItem.CoverLoadTask) null);
        BiaxialBookshelfFragment.layoutRow(this.owner.owner, this.owner.view);
        // A null bitmap is still set on the sprite, and no markers change.
        this.owner.holder.setBitmap(bitmap);
        if (bitmap != null) {
            if (!this.item.getBook().isReservationFlag()) {
                app.animation.Choreographer.createScope().setRunning(false);
                if (this.item.getBook().isNewArrival()) {
                    this.owner.holder.setLeftBitmap(this.owner.owner.obiBlueBitmap);
                } else {
                    this.owner.holder.setLeftBitmap((Bitmap) null);
                }
                // EXISTS, NOTIFY and OVER pick the green, yellow and red markers, NONE clears it,
                // and any other state keeps the previous one.
                switch (this.item.getReadingState()) {
                    case EXISTS:
                        this.owner.holder.setRightBitmap(this.owner.owner.obiGreenBitmap);
                        break;
                    case NOTIFY:
                        this.owner.holder.setRightBitmap(this.owner.owner.obiYellowBitmap);
                        break;
                    case OVER:
                        this.owner.holder.setRightBitmap(this.owner.owner.obiRedBitmap);
                        break;
                    case NONE:
                        this.owner.holder.setRightBitmap((Bitmap) null);
                        break;
                    default:
                        break;
                }
                app.animation.Choreographer.flush();
            } else {
                app.animation.Choreographer.createScope().setRunning(false);
                this.owner.holder.setLeftBitmap(this.owner.owner.reserveObiBitmap);
                app.animation.Choreographer.flush();
            }
        }
        this.owner.owner.itemLoader.updateBounds();
    }
}
