/*
 * Shows the characters of a password field when a checkbox is checked and masks them again when it
 * is cleared, by replacing the field's transformation method. Reading the selection before the
 * change and setting it back afterwards keeps the user's caret or highlighted range in place.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * パスワード文字表示・非表示の切り替え実行。
 */
public class ConfirmPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final StoreDialogFragment owner;
    public final EditText passwordField;

    /** コンストラクタ */
    public ConfirmPasswordToggleListener(StoreDialogFragment parent, EditText edit) {
        owner = parent;
        passwordField = edit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // フィールドへの文字の入力状態を保持します。
        final int start = passwordField.getSelectionStart();
        // A highlighted range of 2 to 5 comes back as 2 to 5 after the swap.
        final int end = passwordField.getSelectionEnd();
        // チェックボックスの状態によってパスワード表示を変更します
        if (isChecked) {    //　表示
            // TransformationMethod変更
            passwordField.setTransformationMethod(null);
        } else {    //　非表示
            // TransformationMethod変更
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 入力状態を再度フィールド選択の状態にします。
        passwordField.setSelection(start, end);

    }

}
