/*
 * Opens the store from the browse app bar. It first sends a store-opened analytics event, with an
 * empty Bundle and the fragment's context, and then calls the fragment's openStore.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment;

public class BrowseStoreClickListener implements View.OnClickListener {
    public final BrowseAppBarFragment fragment;

    public BrowseStoreClickListener(BrowseAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StoreAnalytics.sendEvent("shlef_storeOpened", new Bundle(), fragment.getContext());
        fragment.openStore();
    }
}
