/*
 * Handles a dialog shown from the store: confirming reinitialises shelves, requests a sync and
 * opens the library, while cancelling requests a sync and reopens a return URL in the store.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。
 */
public class StoreRefreshListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient host;

    /**
     * コンストラクタ。
     */
    public StoreRefreshListener(StoreActivity.StoreWebViewClient parent) {
        host = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // Only the positive button leaves the store for the library.
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.runInitShelves(host.activity);
            StoreActivity.sendSyncRequestOf(host.activity);
            host.activity.openLibrary();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // With no pending payment return URL, the last pageUrls entry is reopened; it is cleared
        // afterwards so the next cancel falls back again.
        if (StoreActivity.getPaymentReturnUrl(host.activity) == null)
            StoreActivity.setPaymentReturnUrl(host.activity, StoreActivity.pageUrls.get(StoreActivity.pageUrls.size() - 1));
        StoreActivity.sendSyncRequestOf(host.activity);
        host.openStoreUrl(StoreActivity.getPaymentReturnUrl(host.activity));
        StoreActivity.setPaymentReturnUrl(host.activity, null);
    }

}
