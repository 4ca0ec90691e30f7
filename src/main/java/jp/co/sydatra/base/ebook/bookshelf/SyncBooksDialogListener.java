/*
 * Starts a download for each book in the library's flat book list that is not yet downloaded, then
 * leaves edit mode. The tapped index is ignored, and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * 書籍一括同期の問い合わせダイアログで、ユーザがボタンをタップしたときの処理。
 */
public class SyncBooksDialogListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment owner;

    /**
     * リスナー。
     * @param hst 本棚が保持されているホスト。
     */
    public  SyncBooksDialogListener(final LibraryBaseFragment hst) {
        owner = hst;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int itemIndex) {
        for (BookItem b : owner.libraryData.getBookList()) {
            if (!b.isDownloaded()) {
                owner.startDownload(b);
            }
        }
        // Runs even when no download was started.
        owner.exitEditMode();
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
    }
}
