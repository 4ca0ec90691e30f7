/*
 * Handles a pick in the first shelf list. For an item with a non-negative id, it gathers that
 * item's BmsShelf entries and child shelves through the native library and builds a new list
 * adapter from them. It shows that list in a second dialog and attaches SeriesItemClickListener to
 * it. Edit mode decides which ids are looked up, and the recursive flag decides whether the two
 * kinds of entries are merged.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BmsShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;

public class ShelfPickItemClickListener implements AdapterView.OnItemClickListener {
    public final LibraryBaseFragment fragment;
    public final boolean editMode;
    /**
     * Raw list whose elements are cast to Integer in edit mode, so each element must be an
     * Integer.
     */
    public final List ids;
    public final NativeMethod4Library nativeLibrary;
    public final int shelfId;
    public final boolean recursive;
    public final AlertDialog dialog;

    public ShelfPickItemClickListener(
            LibraryBaseFragment fragment,
            boolean editMode,
            List ids,
            NativeMethod4Library nativeLibrary,
            int shelfId,
            boolean recursive,
            AlertDialog dialog) {
        this.fragment = fragment;
        this.editMode = editMode;
        this.ids = ids;
        this.nativeLibrary = nativeLibrary;
        this.shelfId = shelfId;
        this.recursive = recursive;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LibraryBaseFragment.BookshelfItem item = (LibraryBaseFragment.BookshelfItem) parent.getAdapter().getItem(position);
        // Items with a negative id are ignored, and no second dialog opens for them.
        if (item.getId() >= 0) {
            List<BmsShelf> exclude = new ArrayList();
            // In edit mode, entries are collected for every id in ids; for example, two ids
            // returning two and three entries give five. Otherwise only the single shelfId is
            // queried.
            if (this.editMode) {
                for (Object i : this.ids) {
                    for (BmsShelf shelfEntry : (BmsShelf[]) this.nativeLibrary.getBmsShelfArray(item.getId(), (int) (Integer) i, null)) {
                        exclude.add(shelfEntry);
                    }
                }
            } else {
                for (BmsShelf shelfEntry : (BmsShelf[]) this.nativeLibrary.getBmsShelfArray(item.getId(), this.shelfId, null)) {
                    exclude.add(shelfEntry);
                }
            }
            Shelf[] shelves = (Shelf[]) this.nativeLibrary.getShelfArray(item.getId(), 0, 0, false, null);
            List list;
            // The merged list is built only when ids holds at least one element and recursive is
            // set. If ids is empty or recursive is false, only the child shelves are listed.
            if (this.ids.size() >= 1 && this.recursive) {
                List buildBmsShelfItems = LibraryBaseFragment.accessBuildBmsShelfItems(this.fragment, exclude);
                list = LibraryBaseFragment.accessBuildMergedBookshelfItems(this.fragment, buildBmsShelfItems, LibraryBaseFragment.accessBuildShelfItems(this.fragment, shelves), false);
            } else {
                list = LibraryBaseFragment.accessBuildShelfItems(this.fragment, shelves);
            }
            LibraryBaseFragment libraryBaseFragment = this.fragment;
            LibraryBaseFragment.BookshelfListAdapter adapter = libraryBaseFragment.new BookshelfListAdapter(libraryBaseFragment.getActivity(), 0, list);
            ListView listView = new ListView(this.fragment.getActivity());
            listView.setDivider(null);
            listView.setAdapter(adapter);
            // The title depends on edit mode, and the existing dialog is passed to the show call.
            AlertDialog select_series_window = LibraryBaseFragment.accessShowListDialog(this.fragment, this.editMode ? StringResourceIds.library_edit_book_move_shelf : StringResourceIds.library_add_series_select_exist_shelf, listView, this.dialog);
            AdapterView.OnItemClickListener clickListener = new SeriesItemClickListener(this, item, select_series_window);
            // The listener receives this listener, the picked item and the newly shown dialog.
            listView.setOnItemClickListener(clickListener);
        }
    }
}
