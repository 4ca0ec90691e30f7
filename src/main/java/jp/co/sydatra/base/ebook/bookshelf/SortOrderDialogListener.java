/*
 * Maps the tapped button of the sort dialog to a sort order value and hands it to the owning
 * library fragment; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.SortOrder;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * 並び替えの問い合わせダイアログで、ユーザがボタンをタップしたときの処理。
 */
public class SortOrderDialogListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment owner;

    /**
     * リスナーを生成する。
     * @param hst 本棚が保持されているホスト。
     */
    public SortOrderDialogListener(final LibraryBaseFragment hst) {
        owner = hst;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int itemIndex) {
        // Position 0 passes ORDER_ASC and position 1 passes ORDER_DESC; any other index changes
        // nothing.
        if (itemIndex == 0) {
            LibraryBaseFragment.accessRemoveBookFromShelf(owner, SortOrder.ORDER_ASC.getValue());
        } else if (itemIndex == 1) {
            LibraryBaseFragment.accessRemoveBookFromShelf(owner, SortOrder.ORDER_DESC.getValue());
        }
        // The dialog is dismissed for every index, including unmatched ones.
        dialog.dismiss();
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
    }
}
