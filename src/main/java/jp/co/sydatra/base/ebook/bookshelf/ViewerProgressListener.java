/*
 * Dialog callback that moves shelves for the holder's source: the chosen list index and the
 * source's current shelf id go to accessMoveShelves on the owning fragment. Cancel does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ViewerProgressListener implements BaseDialogFragment.Callback {
    public final ShelfMoveListener holder;

    public ViewerProgressListener(ShelfMoveListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment source, int index) {
        // The shelf id is read when an item is picked, not when the dialog was opened.
        int prev = holder.source.getBookShelfId();
        LibraryBaseFragment.accessMoveShelves(holder.owner.fragment, prev, index);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment source) {

    }
}
