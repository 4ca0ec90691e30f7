/*
 * Turns a store dialog's outcome into a follow-up request on the web view client held in host: the
 * positive button fetches using only the stored action result, and cancelling retries the host's
 * current request.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。
 */
public class ApplyActionListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient host;
    public final StoreApi.Response.Result action;

    /**
     * コンストラクタ。
     */
    public ApplyActionListener(StoreActivity.StoreWebViewClient parent, StoreApi.Response.Result actionEvent) {
        host = parent;
        action = actionEvent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // Negative, neutral or any other index falls through and does nothing.
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.StoreWebViewClient.fetchWithItemOnly(host, action);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        StoreActivity.StoreWebViewClient.retryCurrent(host);
    }

}
