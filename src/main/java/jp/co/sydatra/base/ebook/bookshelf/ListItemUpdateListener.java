/*
 * Rebinds one list row whenever its book item changes. It sizes the cover view from the list
 * fragment's metrics, then sets the highlight and the selection. It applies the corner bitmaps for
 * new arrival, reservation and reading state, plus an opacity taken from the download status, and
 * always starts an asynchronous cover load through CoverImageCallback. Afterwards, the detail
 * panel is refreshed when the row holds the selected book, and bound again when the cover is
 * selected and already has a frame bitmap.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;

import app.layer.Tween;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.library.shelf.render.BookCoverView;
import jp.co.sydatra.base.ebook.library.shelf.render.PageItem;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class ListItemUpdateListener implements BookItem.BookItemListener {

    public final LibraryListFragment owner;
    public final PageItem labelView;
    public final BookCoverView coverView;

    /**
     * リスナーを生成する。
     * @param owner 一覧フラグメント
     * @param view 書籍の表紙ビュー
     * @param labelView 書籍のラベルビュー
     */
    public ListItemUpdateListener(final LibraryListFragment owner,
                                  final BookCoverView view,
                                  final PageItem labelView) {
        this.owner = owner;
        this.coverView = view;
        this.labelView = labelView;
    }

    @Override
    public void onBookItemChanged(final BookItem book) {
        Tween.createForThread().setRepeating(false);
        coverView.setScale(LibraryListFragment.getItemMargin(owner));
        // The view height is the item width plus 8.0f; for example, an item width of 100 gives
        // 108.
        coverView.setViewHeight(LibraryListFragment.getItemWidth(owner) + 8.0f);
        coverView.setSize(LibraryListFragment.getItemHeight(owner),
                LibraryListFragment.getItemWidth(owner));
        // Highlight follows the check state. Selection is shown only in landscape, and only for
        // the book whose ID matches getLastBookId2.
        coverView.setHighlighted(book.checked);
        coverView.setSelected(LibraryListFragment.isLandscape(owner) &&
                            (book.getBook().getBookId() == LibraryListFragment.getLastBookId2(owner)));
        if(book.getBook().isNewArrival()){
            coverView.setTopLeftBitmap(owner.obiBlueBitmap);
        }else{
            coverView.setTopLeftBitmap(null);
        }
        // Applied after the new-arrival test, so the reservation band wins when both flags are
        // set.
        if(book.getBook().isReservationFlag()){
            coverView.setTopLeftBitmap(owner.reserveObiBitmap);
        }

        switch (book.getReadingState()) {
        case NONE:
            coverView.setBottomRightBitmap(null);
            break;
        case NOTIFY:
            coverView.setBottomRightBitmap(owner.obiYellowBitmap);
            break;
        case OVER:
            coverView.setBottomRightBitmap(owner.obiRedBitmap);
            break;
        case EXISTS:
            coverView.setBottomRightBitmap(owner.obiGreenBitmap);
            break;
        }

        // A downloaded book also clears the center marker, which the waiting state may have set
        // earlier.
        if(book.getBook().isDownloaded()){
            coverView.setAlpha(1.0f);
            coverView.setCenterBitmap(null);
        }else{
            // ダウンロード済み、開始前、中断中の書籍をマークを再設定する。
            switch(book.getDownloadStatus()){
                // Opacity works as progress. STOP and ERROR hide the cover, COMPLETED shows it
                // fully, and paused, cancelled or waiting books use the stored progress.
                case DL_STATUS_STOP      :
                    coverView.setAlpha(0.0f);
                    break;                // 未取得状態。
                case DL_STATUS_RUNNING:
                    // A running download adds a listener, then falls through to the progress case
                    // for its current opacity.
                    EbookApplication.getAppState().addListener(owner.createDownloadListener(coverView, book));
                case DL_STATUS_PAUSE:
                case DL_STATUS_CANCEL:
                case DL_STATUS_WAIT:
                    coverView.setAlpha(book.getDownloadProgress());
                    break;
                case DL_STATUS_ERROR: // エラー状態。
                    coverView.setAlpha(0.0f);
                    break;
                case DL_STATUS_COMPLETED:            // 完了状態。
                    coverView.setAlpha(1.0f);
                    break;
            }
            if(book.getDownloadStatus()== DownloadStatus.DL_STATUS_WAIT){
                coverView.setCenterBitmap(owner.waitingBitmap);
            }else{
                coverView.setCenterBitmap(null);
            }

        }
        Tween.release();

        // 非同期でサムネイルを取得する。
        final ThumbnailUtil.ViewMode coverStyle = ThumbnailUtil.ViewMode.FOR_LIST;
        // Unlike the grid version, no size check guards this load; coverTop is passed as the
        // height.
        final SequentialTask<Book, Void, Bitmap> task = new CoverImageCallback( this,
                                                                coverStyle,
                                                                book.coverTop,
                                                                book);

        task.execute2(book.getBook());
        // Recorded on the book item as its current cover load.
        book.setCoverLoadTask((BookItem.CoverLoadTask) task);


        // For the selected book, the detail panel is updated first, and then the selection is
        // applied again to this row's label and cover views.
        if (LibraryListFragment.getSelectedBookId(owner) == book.getBook().getBookId()) {
            LibraryListFragment.callUpdateDetailPanel(owner, false);
            LibraryListFragment.callOnBookSelected(owner, labelView, coverView);
        }
        // Relies on the setSelected call above, so it runs only in landscape for the matching
        // book, and only once a frame bitmap exists.
        if (coverView.isSelected() && coverView.getFrameNode().getBitmap() != null) {
            // 書籍選択直後の場合には詳細パネルでの表示も更新しておく
            LibraryListFragment.callBindBookDetail(owner, coverView);
        }
    }

}
