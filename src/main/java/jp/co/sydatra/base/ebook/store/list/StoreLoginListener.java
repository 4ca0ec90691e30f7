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
                // The search parameter must be set first, because buildPageUrl and loadQuery both
                // read it back. The page history is then reset to that single URL before
                // reloading, and d() is called on the adapter.
                StoreListFragment.setSearchParam(this.owner, this.owner.getArguments().getString("aParm"));
                StoreActivity.pageUrls.clear();
                StoreActivity.pageUrls.add(
                        StoreListFragment.getActivityOf(this.owner)
                                .buildPageUrl(
                                        StoreListFragment.getSearchParam(this.owner), StoreListFragment.storeType));
                this.owner.loadQuery(StoreListFragment.getSearchParam(this.owner), StoreListFragment.storeType,
                        StoreListFragment.getActivityOf(this.owner).searchOption
                );
                this.owner.recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // Cancelling also resets the auto-request flag to false.
        StoreListFragment.getActivityOf(this.owner).onStoreDialogCancelled();
        StoreListFragment.setAutoRequested(this.owner, false);
    }
}
