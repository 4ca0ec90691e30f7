/*
 * Deletes the selected shelves when a button of the delete-shelf dialog is tapped, then shows a
 * short toast and posts a refresh event on the shared executor. The tapped index is not examined,
 * and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

/**
 * 棚削除の問い合わせダイアログで、ユーザがボタンをタップしたときの処理。
 */
public class DeleteShelfDialogListener implements BaseDialogFragment.Callback {

    public final LibraryBaseFragment owner;

    /**
     * リスナー。
     * @param hst 本棚が保持されているホスト。
     */
    public  DeleteShelfDialogListener(final LibraryBaseFragment hst) {
        owner = hst;
    }

    @Override
    public void onDialogItemSelected(final BaseDialogFragment dialog, final int itemIndex) {
        // The toast and the refresh follow only when the removal returns true.
        if (LibraryBaseFragment.accessRemoveSelectedShelves(owner)) {
            Toast.makeText(
                    owner.getActivity(),
                    owner.getString(StringResourceIds.library_delete_shelf_result),
                    Toast.LENGTH_SHORT
            ).show();
            // The refresh is posted to the shared executor instead of being run here.
            SharedExecutorHolder.getSharedExecutor().post(new LibraryBaseFragment.RefreshEvent());
        }
    }

    @Override
    public void onDialogCancelled(final BaseDialogFragment dialog) {
    }
}
