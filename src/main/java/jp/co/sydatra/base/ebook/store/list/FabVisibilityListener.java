/*
 * Resets the main and sub floating buttons after a visibility dialog, using one pair of reset
 * calls for the positive button and another pair for cancel.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。
 */
public class FabVisibilityListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient host;

    /**
     * コンストラクタ。
     */
    public FabVisibilityListener(StoreActivity.StoreWebViewClient parent) {
        host = parent;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // Other buttons, such as negative, change neither floating button.
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.resetFabOnVisibilityOk(host.activity, ViewIds.store_fab_main);
            StoreActivity.resetSubFabOnVisibilityOk(host.activity, ViewIds.store_fab_sub);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // Each reset receives the activity plus the view id of the button it targets.
        StoreActivity.resetFabOnVisibilityCancel(host.activity, ViewIds.store_fab_main);
        StoreActivity.resetSubFabOnVisibilityCancel(host.activity, ViewIds.store_fab_sub);
    }

}
