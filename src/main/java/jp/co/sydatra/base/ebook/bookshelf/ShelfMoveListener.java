/*
 * Builds the list of destination positions for a shelf move and shows it as a choice dialog. Each
 * entry is a formatted label made from a shelf name. A final "last" entry is appended after them.
 * The dialog's result goes to a ViewerProgressListener that wraps this listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class ShelfMoveListener implements ResultListener<Object> {

    public final ShelfItemListener owner;
    public final boolean useSelectedItems;
    public final BookShelfModel source;

    public ShelfMoveListener(final ShelfItemListener owner, final boolean useSelectedItems,
                      final BookShelfModel source) {
        this.owner = owner;
        this.useSelectedItems = useSelectedItems;
        this.source = source;
    }


    @Override
    public void onResult(Object result, EventObject event) {

        ArrayList<String> entries = new ArrayList<>();

        // When useSelectedItems is false, the owner's selected controllers are listed; when it is
        // true, the source model's unsorted sections are listed.
        if (!useSelectedItems) {
            for (ShelfController item : owner.selected) {
                entries.add(this.owner.shelf.getString(StringResourceIds.library_edit_shelf_move_format, item.getShelf().getName()));
            }
        } else {
            for (ShelfController item : source.getUnsortedSections()) {
                entries.add(this.owner.shelf.getString(StringResourceIds.library_edit_shelf_move_format, item.getShelf().getName()));
            }
        }
        // This entry is always added, so the list has one item more than there are shelves. For
        // example, 3 shelves give 4 entries, and no shelves give just this one.
        entries.add(this.owner.shelf.getString(StringResourceIds.library_edit_shelf_move_last));

        Bundle arguments = new Bundle();
        arguments.putInt("titleId", StringResourceIds.library_edit_shelf_move_position);
        arguments.putStringArrayList("stringList", entries);

        BaseDialogFragment dialog = new BaseDialogFragment();
        // Request code 1004 tags this dialog; the callback holds this listener so it can reach the
        // owner and the source.
        dialog.showDialog(this.owner.shelf.getFragmentManager(), 1004, arguments, new ViewerProgressListener(this));
    }

}
