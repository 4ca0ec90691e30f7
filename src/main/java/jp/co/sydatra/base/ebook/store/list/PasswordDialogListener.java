/*
 * Takes the ID and password typed into a login dialog, stores them on the host web view client,
 * and on the positive button retries the host's request with the page index captured at
 * construction. Cancelling resets the main and sub floating buttons instead.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.app.AlertDialog;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストア画面用ダイアログ・リスナ。<br>
 * ID・パスワード入力後の処理。
 */
public class PasswordDialogListener implements BaseDialogFragment.Callback {

    public final StoreActivity.StoreWebViewClient.ItemCallback callback;
    public final int pageIndex;

    /**
     * コンストラクタ。
     */
    public PasswordDialogListener(StoreActivity.StoreWebViewClient.ItemCallback parent, int selectedIndex) {
        callback = parent;
        pageIndex = selectedIndex;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int index) {
        // Both fields are looked up on the dialog's view, so its layout must contain both ids or
        // getText() below fails.
        final EditText editText = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext_id);
        final EditText passwordText = (EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext_pass);
        // The texts are stored for every button index, not just positive, before the branch below.
        StoreActivity.StoreWebViewClient.setTargetUrl(callback.host, editText.getText().toString());
        StoreActivity.StoreWebViewClient.setReferenceUrl(callback.host, passwordText.getText().toString());
        if (index == AlertDialog.BUTTON_POSITIVE) {
            StoreActivity.StoreWebViewClient.retryWithMode(callback.host, pageIndex);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        StoreActivity.resetFabOnLoginCancel(callback.host.activity, ViewIds.store_fab_main);
        StoreActivity.resetSubFabOnLoginCancel(callback.host.activity, ViewIds.store_fab_sub);
    }

}
