package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;

/**
 * ストア画面用ダイアログのボタン押下リスナ。<br>
 * セーフサーチ確認ダイアログのキャンセル。
 */
public class StoreDialogSafeSearchListener implements DialogInterface.OnClickListener {

    public final StoreDialogFragment owner;

    public StoreDialogSafeSearchListener(StoreDialogFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The safe search setting stays as it is; the callback hears the dialog was cancelled.
        owner.notifyCancelled();
    }
}
