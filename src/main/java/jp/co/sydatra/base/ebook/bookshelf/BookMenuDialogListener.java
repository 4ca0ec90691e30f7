/*
 * Acts on the button the user chose in the book menu dialog. The tapped position is mapped through
 * the options list to a string resource ID, and that ID picks the action on the owning library
 * fragment. The actions are moving books to another shelf, switching every cover between cover and
 * spine display, reloading shelves, fetching display data again, and removing books from the shelf
 * or from the device.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * メニューの問い合わせダイアログでユーザがボタンをタップしたときの処理。
 */
public class BookMenuDialogListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment owner;
    /**
     * Boxed Integer resource IDs in the order the dialog lists them; itemIndex is used as a
     * position in this list.
     */
    public final ArrayList options;
    /**
     * Gates the cover and spine display switches; when false, those two choices only refresh the
     * shelf.
     */
    public final boolean canEdit;

    /**
     * リスナーを生成する。
     * @param hst 本棚
     * @param opts 操作オプション（選択されたインデクスを動作と対応づけるので、その順序も保持する）
     * @param editable 書籍編集中であるか否か
     */
    public BookMenuDialogListener(final LibraryBaseFragment hst,
                                  final ArrayList opts,
                                  final boolean editable) {
        owner = hst;
        options = opts;
        canEdit = editable;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int itemIndex) {
        // Runs before the dispatch, so an ID that matches no branch still refreshes the shelf
        // view.
        owner.refreshShelfView();
        // An index past the end of the list makes ArrayList.get throw IndexOutOfBoundsException.
        final int selection = (Integer)options.get(itemIndex);
        // The profile choice does nothing beyond the refresh. The discard choice passes false to
        // deleteSelectedBooks, while the delete-file choice passes true.
        if (selection == StringResourceIds.library_edit_book_profile) {
            // 書籍詳細では何もしない。
        } else if (selection == StringResourceIds.library_edit_book_move) {
            // 本棚移動。
            owner.showMoveToShelfDialog(0, true);
        } else if (selection == StringResourceIds.library_edit_book_covermode) {
            // 表紙表示。
            if (canEdit) {
                LibraryBaseFragment.accessSetAllSelected(owner, false);
                // Marks the library data as changed so the views rebind with the new selection
                // state.
                owner.libraryData.notifyChanged();
            }
        } else if (selection == StringResourceIds.library_edit_book_spinemode) {
            // 背だけ表示。
            if (canEdit) {
                LibraryBaseFragment.accessSetAllSelected(owner, true);
                owner.libraryData.notifyChanged();
            }
        } else if (selection == StringResourceIds.library_edit_book_collect) {
            LibraryBaseFragment.accessReloadShelves(owner);
        } else if (selection == StringResourceIds.library_edit_book_redownload_thumbnail) {
            // 表示情報再取得。
            owner.downloadBooks(owner.libraryData.getBookList());
        } else if (selection == StringResourceIds.library_edit_book_discard) {
            // 棚から削除。
            owner.deleteSelectedBooks(false);
        } else if (selection == StringResourceIds.library_edit_book_delete_file) {
            // 端末から削除。
            owner.deleteSelectedBooks(true);
        }
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
        // Cancelling only notifies the library data, so the views rebind without any action taken.
        owner.libraryData.notifyChanged();
    }
}
