/*
 * Handles the shelf picked in MoveShelfListener's dialog. It asks the library data to create a
 * series shelf, reloads the owner's library, posts a left-menu reload request and shows a
 * confirmation toast.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class SeriesAddedListener implements BaseDialogFragment.Callback {

    public final MoveShelfListener listener;

    public SeriesAddedListener(MoveShelfListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment fragment, int which) {
        int target = this.listener.model.getBookShelfId();
        // The picked index is shifted by one before use. For example, the first entry (0) is
        // passed as 1, and with 3 sections the trailing "last" entry (3) is passed as 4.
        this.listener.selected.parent.owner.libraryData.createSeriesShelf(this.listener.selected.parent.shelfIndex, target, which + 1, this.listener.selected.name);
        this.listener.selected.parent.owner.reloadLibraryData();
        // Posted after the local reload so the left menu also rebuilds its shelf list.
        SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ReloadRequestEvent());
        Toast.makeText(this.listener.selected.parent.owner.getContext(), StringResourceIds.library_add_series_new_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
