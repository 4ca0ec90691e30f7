/*
 * Starts a download for every book not yet downloaded, section by section, and then leaves edit
 * mode. This happens whichever button was tapped, and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * 書籍一括同期の問い合わせダイアログで、ユーザがボタンをタップしたときの処理。
 */
public class SyncAllBooksDialogListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment owner;

    /**
     * リスナーを生成する。
     * @param hst 本棚が保持されているホスト。
     */
    public SyncAllBooksDialogListener(final LibraryBaseFragment hst) {
        owner = hst;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int itemIndex) {
        // Within each section, ready books are queued before local ones.
        for (final ShelfController ctrl : owner.libraryData.getSectionsReadOnly()) {
            for (final BookItem b : ctrl.getReadyBooks()) {
                if (!b.isDownloaded()) {
                    owner.startDownload(b);
                }
            }
            for (final BookItem b : ctrl.getLocalBooks()) {
                if (!b.isDownloaded()) {
                    owner.startDownload(b);
                }
            }
        }
        // Edit mode ends after all downloads are requested, even when none were started.
        owner.exitEditMode();
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
    }
}
