/*
 * Handles the store login prompt. Accepting rebuilds the page history from the fragment's saved
 * search argument and reloads the list with it. Cancelling reports the cancel to the activity and
 * clears the fragment's autoRequested flag. Other buttons do nothing.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class StoreLoginListener implements BaseDialogFragment.Callback {

    public final StoreListFragment owner;

    public StoreLoginListener(StoreListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, final int witch) {
        switch (witch) {
            case DialogInterface.BUTTON_POSITIVE:
                this.owner.searchParam = this.owner.getArguments().getString("aParm");
                // The history is cleared before adding, so it then holds exactly the one page URL
                // built from searchParam and the store type.
                StoreActivity.pageUrls.clear();
                StoreActivity.pageUrls.add(
                        this.owner.getStoreActivity()
                                .buildPageUrl(
                                        this.owner.searchParam, StoreListFragment.storeType));
                this.owner.loadQuery(this.owner.searchParam, StoreListFragment.storeType,
                        this.owner.getStoreActivity().searchOption
                );
                this.owner.recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        this.owner.getStoreActivity().onStoreDialogCancelled();
        this.owner.autoRequested = false;
    }
}
