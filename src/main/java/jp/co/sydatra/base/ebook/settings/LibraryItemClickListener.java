/*
 * Handles a tap in the storage destination list. The tapped row is read from the adapter as a
 * Destination, and unless it is already selected the owner fragment shows its storage-change
 * confirmation.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;
import android.widget.AdapterView;

public class LibraryItemClickListener implements AdapterView.OnItemClickListener {
    public final LibraryDestinationFragment owner;

    public LibraryItemClickListener(LibraryDestinationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LibraryDestinationFragment.Destination item = (LibraryDestinationFragment.Destination) parent.getItemAtPosition(position);
        if(!item.selected) {
            owner.showStorageChangeConfirm(item);
        }
    }
}
