/*
 * Handles press, release and range events from the left menu's section adapter. onItemSelected
 * stores the pressed section and its PageState on the fragment and highlights the row.
 * onItemReleased moves that bookshelf to the release row when the release lands in the same
 * section, then clears the stored state. onRangeMoved posts an event on the shared executor: a
 * shelf reload for the bookshelf, secret and smart sections, or, for the cloud section, an event
 * chosen by the row's title.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;
import jp.co.sydatra.base.ebook.menu.PageState;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryLeftMenuFragment;

public class LeftMenuItemListener implements SectionAdapter.ItemEventListener {

    public final LibraryLeftMenuFragment fragment;

    public LeftMenuItemListener(LibraryLeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder holder, int section, int row) {
        // Section and item are stored together so that onItemReleased can check the drag stayed
        // within one section.
        LibraryLeftMenuFragment.setSelectedIndex(fragment, section);
        LibraryLeftMenuFragment.setSelectedItem(fragment, LibraryLeftMenuFragment.getMenuAdapter(fragment).getItem(section, row));
        holder.itemView.setHovered(true);
    }

    @Override
    public void onItemReleased(RecyclerView.ViewHolder holder, int section, int row) {
        holder.itemView.setHovered(false);
        // A release in a different section moves nothing, and the stored state is cleared either
        // way.
        if (LibraryLeftMenuFragment.getSelectedIndex(fragment) == section) {
            LibraryLeftMenuFragment.getShelfManager(fragment).moveBookShelf(LibraryLeftMenuFragment.getSelectedItem(fragment).getAdapter(), row);
        }
        // Reset to null and -1 so that a release with no preceding selection matches no section.
        LibraryLeftMenuFragment.setSelectedItem(fragment, (PageState) null);
        LibraryLeftMenuFragment.setSelectedIndex(fragment, -1);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder holder, int section, int row) {
    }

    @Override
    public void onRangeMoved(int section, int row) {
        // The three shelf sections share one path: the PageState at the row supplies the adapter
        // carried by the reload event.
        if (section == LibraryLeftMenuFragment.getBookshelfIndex(fragment) || section == LibraryLeftMenuFragment.getSecretIndex(fragment) || section == LibraryLeftMenuFragment.getSmartIndex(fragment)) {
            PageState item = LibraryLeftMenuFragment.getMenuAdapter(fragment).getItem(section, row);
            SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.ShelfReloadEvent(item.getAdapter()));
        } else if (section == LibraryLeftMenuFragment.getCloudIndex(fragment)) {
            // Cloud rows are told apart by comparing their title with localized strings. A row
            // whose title matches none of the three posts nothing.
            String title = LibraryLeftMenuFragment.getSections(this.fragment).get(LibraryLeftMenuFragment.getCloudIndex(this.fragment)).get(row).getTitle();
            if (title.equals(this.fragment.getString(StringResourceIds.library_menu_cloud_bookshelf))) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.KeyColorEvent());
            } else if (title.equals(this.fragment.getString(StringResourceIds.library_menu_cloud_dropbox))) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SecretStateEvent());
            } else if (title.equals(this.fragment.getString(StringResourceIds.library_menu_cloud_import))) {
                SharedExecutorHolder.getSharedExecutor().post(new LibraryLeftMenuFragment.SecretLockEvent());
            }
        }
    }
}
