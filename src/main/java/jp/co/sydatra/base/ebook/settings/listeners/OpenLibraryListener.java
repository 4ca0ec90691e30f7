/*
 * Posts a LIBRARY FabEvent to the shared executor on click, leaving the reaction to whatever
 * handles that event.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.view.View;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class OpenLibraryListener implements View.OnClickListener {
    public final StoreAppBarFragment fragment;

    public OpenLibraryListener(StoreAppBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedExecutorHolder.getSharedExecutor().post(
                new StoreActivity.FabEvent(StoreActivity.FabEvent.FabAction.LIBRARY));
    }
}
