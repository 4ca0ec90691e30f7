/*
 * Handles the negative button of the logout confirmation with no action of its own; AlertDialog
 * dismisses itself after a button click, so the dialog simply closes.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

public class LogoutCancelListener implements DialogInterface.OnClickListener {

	LogoutClickListener logoutListener;
	
	public LogoutCancelListener(LogoutClickListener logoutClickListener) {
		this.logoutListener = logoutClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		return;
		
	}
}
