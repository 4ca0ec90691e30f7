/*
 * Handles the sub floating button by posting a StoreActivity.FabEvent with the RECOMMEND action
 * through the shared executor, as LibraryFabListener does with LIBRARY.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class RecommendFabListener implements View.OnClickListener {
    public final LibraryAppBarFragment fragment;

    public RecommendFabListener(LibraryAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(
                new StoreActivity.FabEvent(StoreActivity.FabEvent.FabAction.RECOMMEND));
    }
}
