/*
 * Handles a tap on the bookshelf source list by row. Row 0 posts a SyncRequiredEvent through the
 * shared executor, row 1 sets the host's background type to Dropbox and row 2 sets it to server.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;

public class BookshelfSourceItemClickListener implements AdapterView.OnItemClickListener {
    public final BookshelfSettingsMenu host;

    public BookshelfSourceItemClickListener(BookshelfSettingsMenu host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Any other index is ignored.
        switch (index) {
            case 0:
                SharedExecutorHolder.getSharedExecutor().post(new BookshelfSettingsMenu.SyncRequiredEvent());
                return;
            case 1:
                host.changeBackgroundType(BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX);
                return;
            case 2:
                host.changeBackgroundType(BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER);
                return;
            default:
                return;
        }
    }
}
