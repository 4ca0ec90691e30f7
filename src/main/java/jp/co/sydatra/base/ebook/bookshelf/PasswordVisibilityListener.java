/*
 * When the check box changes, switches the dialog's password field and its confirmation field
 * together between plain and masked text. Checked removes the transformation so the text shows;
 * unchecked masks it with the shared PasswordTransformationMethod. Each field's selection is kept
 * across the switch.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final MessageDialogFragment dialog;

    public PasswordVisibilityListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both fields must exist in the dialog layout, because findViewById returns null for a
        // missing id.
        EditText et = this.dialog.getDialog().findViewById(ViewIds.dialog_edittext);
        EditText etConfirm = this.dialog.getDialog().findViewById(ViewIds.dialog_edittext_confirm);
        // Both fields' cursor ranges are captured before the transformation changes, because they
        // are reapplied afterwards.
        int startText = et.getSelectionStart();
        int endText = et.getSelectionEnd();
        int startConfirm = etConfirm.getSelectionStart();
        int endConfirm = etConfirm.getSelectionEnd();
        if (isChecked) {
            et.setTransformationMethod(null);
            etConfirm.setTransformationMethod(null);
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation resets the cursor, so the old selections are restored.
        et.setSelection(startText, endText);
        etConfirm.setSelection(startConfirm, endConfirm);
    }
}
