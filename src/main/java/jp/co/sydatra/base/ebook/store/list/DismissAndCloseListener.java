/*
 * Confirming the close reinitialises shelves, requests a sync, resets the store and finishes the
 * activity, all through the host of the item callback. Cancelling keeps the user in the store by
 * reopening a return URL and then resets the main and sub floating buttons.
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
public class DismissAndCloseListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient.ItemCallback callback;

    /**
     * コンストラクタ。
     */
    public DismissAndCloseListener(StoreActivity.StoreWebViewClient.ItemCallback parent) {
        callback = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // Only the positive button closes the store; other indices leave everything as is.
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.runInitShelves(callback.host.activity);
            StoreActivity.sendSyncRequestOf(callback.host.activity);
            StoreActivity.resetStore(callback.host.activity);
            callback.host.activity.finish();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // Without a pending payment return URL, the last pageUrls entry is used, which needs
        // pageUrls to be non-empty.
        if (StoreActivity.getPaymentReturnUrl(callback.host.activity) == null)
            StoreActivity.setPaymentReturnUrl(callback.host.activity, StoreActivity.pageUrls.get(StoreActivity.pageUrls.size() - 1));
        StoreActivity.sendSyncRequestOf(callback.host.activity);
        callback.host.openStoreUrl(StoreActivity.getPaymentReturnUrl(callback.host.activity));
        // The return URL is cleared once opened, so the next cancel falls back to pageUrls again.
        StoreActivity.setPaymentReturnUrl(callback.host.activity, null);
        StoreActivity.resetFabOnItemCloseCancel(callback.host.activity, ViewIds.store_fab_main);
        StoreActivity.resetSubFabOnItemCloseCancel(callback.host.activity, ViewIds.store_fab_sub);
    }

}
