/*
 * Each tap posts a new LibraryActivity.LastBookShelfRequest on the shared executor from
 * SharedExecutorHolder. The click does no other work, so whatever receives that request decides
 * what happens.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment;

public class BrowseNewBookClickListener implements View.OnClickListener {
    public final BrowseAppBarFragment fragment;

    public BrowseNewBookClickListener(BrowseAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(new LibraryActivity.LastBookShelfRequest());
    }
}
