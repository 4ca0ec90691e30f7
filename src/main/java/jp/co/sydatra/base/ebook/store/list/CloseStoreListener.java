/*
 * Handles the close-store confirmation: confirming reinitialises shelves, requests a sync, resets
 * the store and finishes the activity, while cancelling keeps the user in the store by reopening a
 * return URL and resetting the floating buttons.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。<br>
 * ストア画面閉鎖。
 */
public class CloseStoreListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient host;

    /**
     * コンストラクタ。
     */
    public CloseStoreListener(StoreActivity.StoreWebViewClient parent) {
        host = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.runInitShelves(host.activity);
            StoreActivity.sendSyncRequestOf(host.activity);
            StoreActivity.resetStore(host.activity);
            host.activity.finish();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // When no payment return URL is pending, the last entry of pageUrls is used instead, which
        // needs pageUrls to be non-empty here.
        if (StoreActivity.getPaymentReturnUrl(host.activity) == null)
            StoreActivity.setPaymentReturnUrl(host.activity, StoreActivity.pageUrls.get(StoreActivity.pageUrls.size() - 1));
        StoreActivity.sendSyncRequestOf(host.activity);
        host.openStoreUrl(StoreActivity.getPaymentReturnUrl(host.activity));
        // Clearing the return URL after opening it means the next cancel falls back to pageUrls
        // again.
        StoreActivity.setPaymentReturnUrl(host.activity, null);
        StoreActivity.resetFabOnCloseCancel(host.activity, ViewIds.store_fab_main);
        StoreActivity.resetSubFabOnCloseCancel(host.activity, ViewIds.store_fab_sub);
    }

}
