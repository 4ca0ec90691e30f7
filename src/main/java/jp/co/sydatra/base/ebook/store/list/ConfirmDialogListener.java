package jp.co.sydatra.base.ebook.store.list;

import android.content.DialogInterface;

/**
 * ストア画面用ダイアログのボタン押下リスナ。
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final StoreDialogFragment owner;

    /**
     * コンストラクタ。
     */
    public ConfirmDialogListener(StoreDialogFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dialog and which are ignored; every click reports the owner dialog as cancelled to its
        // callback.
        owner.notifyCancelled();
    }

}
