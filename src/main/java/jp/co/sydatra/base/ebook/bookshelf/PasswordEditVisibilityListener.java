/*
 * Toggles password masking in a three-field password dialog when a checkbox changes. It looks up
 * the current, new and confirm EditTexts in the fragment's dialog and records each one's
 * selection. It then sets either no transformation (checked, text visible) or
 * PasswordTransformationMethod (unchecked, masked) on all three. Finally it puts each selection
 * back.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;

public class PasswordEditVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final MessageDialogFragment fragment;

    public PasswordEditVisibilityListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int cursorCurrent;
        int cursorCurrentStart;
        int cursorCurrentEnd;
        int cursorConfirmStart;
        int cursorStart;
        int cursorEnd;
        // The dialog must already be showing and contain all three ids; if getDialog() or
        // findViewById returns null, the calls below throw NullPointerException.
        EditText currentText = (EditText) this.fragment.getDialog().findViewById(ViewIds.dialog_edittext_check);
        EditText newText = (EditText) this.fragment.getDialog().findViewById(ViewIds.dialog_edittext_regist);
        EditText confirmText = (EditText) this.fragment.getDialog().findViewById(ViewIds.dialog_edittext_confirm);
        // All selections are read before any transformation changes, so they hold what the user
        // had before the toggle.
        int cursorCurrentStart2 = currentText.getSelectionStart();
        int cursorCurrentEnd2 = currentText.getSelectionEnd();
        int cursorConfirmStart2 = confirmText.getSelectionStart();
        int cursorConfirmEnd2 = confirmText.getSelectionEnd();
        int cursorNewStart = newText.getSelectionStart();
        int cursorNewEnd = newText.getSelectionEnd();
        if (isChecked) {
            currentText.setTransformationMethod(null);
            confirmText.setTransformationMethod(null);
            newText.setTransformationMethod(null);
            // Both branches copy the same values, and the names do not follow their content.
            // cursorCurrent holds the current field's end, cursorCurrentEnd holds the confirm
            // field's start, and cursorConfirmStart holds the confirm field's end.
            cursorStart = cursorNewStart;
            cursorCurrentStart = cursorCurrentStart2;
            cursorCurrent = cursorCurrentEnd2;
            cursorEnd = cursorNewEnd;
            cursorCurrentEnd = cursorConfirmStart2;
            cursorConfirmStart = cursorConfirmEnd2;
        } else {
            currentText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            cursorStart = cursorNewStart;
            cursorCurrentStart = cursorCurrentStart2;
            cursorCurrent = cursorCurrentEnd2;
            cursorEnd = cursorNewEnd;
            cursorCurrentEnd = cursorConfirmStart2;
            cursorConfirmStart = cursorConfirmEnd2;
            newText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Restore the cursor positions lost when switching the transformation method.
        currentText.setSelection(cursorCurrentStart, cursorCurrent);
        // With that mapping, confirmText gets back its own start and end; for example, a selection
        // of 2..5 is restored as 2..5.
        confirmText.setSelection(cursorCurrentEnd, cursorConfirmStart);
        newText.setSelection(cursorStart, cursorEnd);
    }
}
