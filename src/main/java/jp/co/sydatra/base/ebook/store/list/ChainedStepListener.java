/*
 * Drives a dialog where item picks store a page mode on the host client and the positive button
 * fetches with that mode plus the purchase parameters. The fetch reads the mode back from the
 * host, so a pick must come before the confirm to apply; cancelling resets the main and sub
 * floating buttons.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。
 */
public class ChainedStepListener implements BaseDialogFragment.Callback {

    public final StoreApi.PurchaseParams callback;

    public final StoreActivity.StoreWebViewClient host;

    /**
     * コンストラクタ。
     */
    public ChainedStepListener(StoreActivity.StoreWebViewClient parent, StoreApi.PurchaseParams params) {
        callback = params;
        host = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.StoreWebViewClient.fetchWithCallback(host,
                    StoreActivity.StoreWebViewClient.getPageMode(host), callback);
        } else {
            // A non-positive index is stored shifted by one, so item 0 becomes mode 1 and item 2
            // becomes mode 3.
            StoreActivity.StoreWebViewClient.setPageMode(host, index + 1);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        StoreActivity.resetFabOnStepCancel(host.activity, ViewIds.store_fab_main);
        StoreActivity.resetSubFabOnStepCancel(host.activity, ViewIds.store_fab_sub);
    }

}
