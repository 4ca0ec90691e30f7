/*
 * Dialog click listener whose onClick ignores both dialog and button, so a press triggers nothing
 * beyond the dialog's default handling.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
	public final SecretLibraryFragment host;
	
	public EmptyDialogListener(SecretLibraryFragment host) {
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
