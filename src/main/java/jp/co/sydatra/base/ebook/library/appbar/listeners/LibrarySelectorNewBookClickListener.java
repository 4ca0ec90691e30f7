/*
 * Each tap posts a new LibraryActivity.LastBookShelfRequest on the shared executor.
 * BrowseNewBookClickListener posts the same request from the browse app bar.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.appbar.LibrarySelectorAppBarFragment;

public class LibrarySelectorNewBookClickListener implements View.OnClickListener {
    public final LibrarySelectorAppBarFragment fragment;

    public LibrarySelectorNewBookClickListener(LibrarySelectorAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LastBookShelfRequest());
    }
}
