/*
 * When its result arrives, builds a label list and shows it in a BaseDialogFragment with request
 * code 1004. The list has one formatted line per unsorted section of the model, followed by a
 * final "last" entry. SeriesAddedListener handles the chosen index.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class MoveShelfListener implements ResultListener<Object> {

    public final ShelfSelectedListener selected;
    public final BookShelfModel model;

    public MoveShelfListener(ShelfSelectedListener selected, BookShelfModel model) {
        this.selected = selected;
        this.model = model;
    }

    @Override
    public void onResult(Object result, EventObject sender) {
        ArrayList<String> sectionNames = new ArrayList<>();
        for (ShelfController shelf : this.model.getUnsortedSections()) {
            sectionNames.add(this.selected.parent.owner.getString(StringResourceIds.library_edit_shelf_move_format, shelf.getShelf().getName()));
        }
        // Appended last, so its index equals the number of unsorted sections. For example, with 3
        // sections the picker shows 4 entries and this one is index 3.
        sectionNames.add(this.selected.parent.owner.getString(StringResourceIds.library_edit_shelf_move_last));
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", StringResourceIds.library_add_series_select_shelf);
        bundle.putStringArrayList("stringList", sectionNames);
        new BaseDialogFragment().showDialog(this.selected.parent.owner.getFragmentManager(), 1004, bundle, (BaseDialogFragment.Callback) new SeriesAddedListener(this));
    }
}
