/*
 * Rebinds one grid sprite whenever its book item changes. It makes sure the row has a layout and
 * applies the size, the check state and the corner bitmaps for new arrival, reservation and
 * reading state. It then sets the opacity from the download status and starts an asynchronous
 * cover load through GridCoverCallback, which reports back to this listener. If the book is the
 * shelf's current selection, the selection is closed and opened again on this sprite.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite;
import jp.co.sydatra.base.ebook.library.shelf.render.GridPageView;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class GridItemUpdateListener implements BookItem.BookItemListener {

    public final BookshelfFragment owner;
    public final GridPageView item;
    public final PageSprite view;

    /**
     * リスナーを生成する。
     * @param owner 本棚フラグメント
     * @param item 棚項目
     * @param view 表紙を表示するスプライト
     */
    public GridItemUpdateListener(final BookshelfFragment owner,
                                  final GridPageView item,
                                  final PageSprite view) {
        this.owner = owner;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onBookItemChanged(final BookItem book) {
        // A zero width or height means the item has not been laid out yet, so the row is laid out
        // before the sizes are read.
        if (book.coverLeft == 0.0f || book.coverTop == 0.0f) {
            BookshelfFragment.layoutShelfStatic(owner, item);
        }
        // Every sprite setter up to Tween.release runs between these two calls; keep them paired.
        Tween.createForThread().setRepeating(false);
        view.setPressOffset(BookshelfFragment.getItemMargin(owner));
        view.setSize(book.coverLeft, book.coverTop);
        view.setSelected(book.checked);
        view.setImages(owner.checkmarkBitmaps);

        if(book.getBook().isNewArrival()){
            view.setLeftBitmap(owner.obiBlueBitmap);
        }else{
            view.setLeftBitmap(null);
        }
        // Checked after the new-arrival test, so a reserved book shows the reservation band even
        // when it is also a new arrival.
        if(book.getBook().isReservationFlag()){
            view.setLeftBitmap(owner.reserveObiBitmap);
        }

        switch (book.getReadingState()) {
        case NONE:
            view.setRightBitmap(null);
            break;
        case NOTIFY:
            view.setRightBitmap(owner.obiYellowBitmap);
            break;
        case OVER:
            view.setRightBitmap(owner.obiRedBitmap);
            break;
        case EXISTS:
            view.setRightBitmap(owner.obiGreenBitmap);
            break;
        }

        // ダウンロード済み、開始前、中断中の書籍をマークを再設定する。
        if(book.getBook().isDownloaded()){
            view.setAlpha(1.0f);
        }else{
            // Opacity works as progress. STOP and ERROR hide the cover (0.0f), COMPLETED shows it
            // fully, and paused, cancelled or waiting books show their stored download progress.
            switch(book.getDownloadStatus()){
                case DL_STATUS_STOP      :
                    view.setAlpha(0.0f);
                    break;                // 未取得状態。
                case DL_STATUS_RUNNING:
                    // A running download registers a listener for live updates, then falls through
                    // to use the current progress as opacity.
                    EbookApplication.getAppState().addListener(owner.createDownloadListener(view, book));
                case DL_STATUS_PAUSE:
                case DL_STATUS_CANCEL:
                case DL_STATUS_WAIT:
                    view.setAlpha(book.getDownloadProgress());
                    break;
                case DL_STATUS_ERROR: // エラー状態。
                    view.setAlpha(0.0f);
                    break;                // エラー状態。
                case DL_STATUS_COMPLETED:            // 完了状態。
                    view.setAlpha(1.0f);
                    break;
            }
            // For a book not yet downloaded, the waiting marker is shown only for WAIT and cleared
            // for every other status.
            if(book.getDownloadStatus()== DownloadStatus.DL_STATUS_WAIT){
                // ダウンロード待ち。
                view.setMarkerBitmap(owner.waitingBitmap);
            }else{
                view.setMarkerBitmap(null);
            }
        }
        Tween.release();

        // 非同期で画像を取得する。
        if (book.coverLeft > 0.0f && book.coverTop > 0.0f) {
            final ThumbnailUtil.ViewMode viewMode = ThumbnailUtil.ViewMode.FOR_GRID;
            final SequentialTask<Book, Void, Bitmap> task = new GridCoverCallback(this,
                    viewMode,
                    book.coverTop,
                    book);
            task.execute2(book.getBook());
            // Stored on the book so that GridCoverCallback can clear it when the load completes.
            book.setCoverLoadTask((BookItem.CoverLoadTask) task);
        }

        // Closing first and then selecting with this sprite keeps the selection attached to the
        // sprite that was just rebound.
        if (BookshelfFragment.getSelectedBookId(owner) == book.getBook().getBookId()) {
            BookshelfFragment.closeSelectionStatic(owner, false);
            BookshelfFragment.selectBookStatic(owner, item, view);
        }
    }
}
