/*
 * Maps a tap on the bookshelf display list to a display type: row 0 is biaxial, row 1 is grid and
 * row 2 is list. The host's bookshelf data is updated first. A SwitchLibraryModeRequest carrying
 * the same row number and that data is posted only when setDisplayType returns true.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.task.BookshelfDisplay;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class BookshelfDisplayItemClickListener implements AdapterView.OnItemClickListener {
    public final BookshelfSettingsMenu host;

    public BookshelfDisplayItemClickListener(BookshelfSettingsMenu host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Any index other than 0, 1 or 2 falls to default and changes nothing.
        switch (index) {
            case 0:
                if (this.host.bookshelfData.setDisplayType(BookshelfDisplay.BOOKSHELF_DISPLAY_BIAXIAL)) {
                    // The mode number passed here equals the row index, so the list's row order
                    // and the request's mode numbers must stay aligned.
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchLibraryModeRequest(0, this.host.bookshelfData));
                    return;
                }
                return;
            case 1:
                if (this.host.bookshelfData.setDisplayType(BookshelfDisplay.BOOKSHELF_DISPLAY_GRID)) {
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchLibraryModeRequest(1, this.host.bookshelfData));
                    return;
                }
                return;
            case 2:
                if (this.host.bookshelfData.setDisplayType(BookshelfDisplay.BOOKSHELF_DISPLAY_LIST)) {
                    SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.SwitchLibraryModeRequest(2, this.host.bookshelfData));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
