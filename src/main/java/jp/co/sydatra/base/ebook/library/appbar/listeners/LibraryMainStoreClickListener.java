/*
 * Opens the store from the main app bar in three ordered steps. It sends the store-opened
 * analytics event with an empty Bundle, refreshes the library activity's view, and then calls the
 * fragment's openStore.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;

public class LibraryMainStoreClickListener implements View.OnClickListener {
    public final LibraryMainAppBarFragment fragment;

    public LibraryMainStoreClickListener(LibraryMainAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StoreAnalytics.sendEvent("shlef_storeOpened", new Bundle(), fragment.getContext());
        fragment.getLibraryActivity().refreshView();
        fragment.openStore();
    }
}
