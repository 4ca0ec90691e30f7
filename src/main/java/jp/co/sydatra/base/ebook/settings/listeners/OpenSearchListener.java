/*
 * Replaces the app bar frame with a new SearchFragment when the search button is clicked;
 * NavigationClickListener performs the swap in the other direction.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.FragmentFactory;

public class OpenSearchListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public OpenSearchListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // フラグメントを開くトランジション
        transaction.setTransition(4097);
        // Replace removes the current app bar fragment from the frame, so only one app bar is
        // shown at a time.
        transaction.replace(ViewIds.store_appbar_frame,
                FragmentFactory.createFragment(SearchFragment.class));
        transaction.commit();
    }
}
