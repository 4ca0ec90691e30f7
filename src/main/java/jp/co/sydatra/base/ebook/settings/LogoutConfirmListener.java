/*
 * On the positive button of the logout dialog, starts the sync task on the preference fragment,
 * reached through the click listener that built the dialog.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final LogoutClickListener logoutListener;

	public LogoutConfirmListener(LogoutClickListener logoutClickListener) {
		this.logoutListener = logoutClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LibraryPreferenceFragment.startSyncTaskFor(logoutListener.fragment);
	}
}
