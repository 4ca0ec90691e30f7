/*
 * On any button of its dialog, asks PasswordService to send the secret reset mail and reports the
 * outcome to a ReminderResultListener built around this listener.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.net.library.PasswordService;

public class PasswordDialogListener implements DialogInterface.OnClickListener {
	public final SecretLibraryFragment host;
	
	public PasswordDialogListener(SecretLibraryFragment host) {
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PasswordService().sendSecretResetMailWithCallback(new ReminderResultListener(this));
	}
}
