/*
 * Handles the shelf picked for a new series. The model at the chosen index is loaded with a
 * MoveShelfListener. An update is asked for only when its id differs from the owner's current
 * library data.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ShelfSelectedListener implements BaseDialogFragment.Callback {
    public final NewSeriesDialogListener parent;
    public final String name;

    public ShelfSelectedListener(NewSeriesDialogListener param, String str) {
        parent = param;
        name = str;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        BookShelfModel model = (BookShelfModel) parent.shelves.get(item);
        // A null entry at the chosen index ends the call without loading.
        if (model == null) {
            return;
        }
        boolean needUpdate = false;
        if (parent.owner.libraryData.getBookShelfId() != model.getBookShelfId()) {
            needUpdate = true;
        }
        model.loadShelves(new MoveShelfListener(this, model), needUpdate, false);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
