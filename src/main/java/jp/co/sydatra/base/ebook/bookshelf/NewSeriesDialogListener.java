/*
 * Handles confirmation of the dialog where a new series name is typed. An empty name shows a toast
 * and reopens the same dialog. Otherwise the held shelves' names are shown in a second dialog, id
 * 1004. Its pick goes to ShelfSelectedListener along with the typed name and, through this
 * listener, the same shelves list.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class NewSeriesDialogListener implements BaseDialogFragment.Callback {
    public final LibraryBaseFragment owner;
    public final List shelves;
    public final int shelfIndex;

    public NewSeriesDialogListener(LibraryBaseFragment param, List shelfs, int i) {
        owner = param;
        shelves = shelfs;
        shelfIndex = i;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        // getDialog() must give the live dialog holding a view with id dialog_edittext, or this
        // throws.
        EditText field = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext);
        String name = field.getText().toString();
        // Only an exactly empty string is rejected; a name made only of spaces passes.
        if (field.getText().toString().equals("")) {
            Toast.makeText(owner.getActivity(), StringResourceIds.library_add_series_name_input, Toast.LENGTH_LONG).show();
            // The return keeps the shelf list from opening while the name is empty.
            dialog.showNewDialog(owner.getFragmentManager());
            return;
        }
        List<String> shelfNames = new ArrayList<String>();
        for (int i = 0; i < shelves.size(); i++) {
            BookShelfModel shelf = (BookShelfModel) shelves.get(i);
            shelfNames.add(shelf.getBookShelf().getName());
        }
        Bundle items = new Bundle();
        items.putInt("titleId", StringResourceIds.library_add_series_select_bookshelf);
        items.putStringArray("stringArray", shelfNames.toArray(new String[shelfNames.size()]));
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.showDialog(owner.getFragmentManager(), 1004, items, new ShelfSelectedListener(this, name));
        // Library state and data are refreshed right after the shelf dialog is shown, before any
        // shelf is picked.
        owner.refreshLibraryState();
        owner.reloadLibraryData();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }

}
