/*
 * Checkbox listener that shows the password field's text when checked and masks it when unchecked.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

public class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final MessageDialogFragment owner;
	public final EditText passwordField;

	public ShowPasswordCheckListener(final MessageDialogFragment t, final EditText e) {
		owner = t;
		passwordField = e;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The selection is read first and restored at the end, since changing the transformation
		// method can move the cursor.
		int selStart = passwordField.getSelectionStart();
		int selEnd = passwordField.getSelectionEnd();

		if (isChecked) {
			// A null transformation method shows the raw text.
			passwordField.setTransformationMethod(null);
		} else {
			passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		passwordField.setSelection(selStart, selEnd);

	}
}
