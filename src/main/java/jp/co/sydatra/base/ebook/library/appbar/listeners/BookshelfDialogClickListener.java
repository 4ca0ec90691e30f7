/*
 * On tap, stops all downloads through a freshly created DownloadManager and then dismisses the
 * bookshelf settings menu.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.transfer.DownloadManager;

public class BookshelfDialogClickListener implements View.OnClickListener {
    public final BookshelfSettingsMenu menu;

    public BookshelfDialogClickListener(BookshelfSettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        DownloadManager manager = new DownloadManager();
        manager.stopAll();

        menu.dismiss();
    }
}
