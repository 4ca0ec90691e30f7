/*
 * Builds and shows the logout confirmation dialog when its preference is tapped. The message puts
 * a warning before the question when the app state reports isMainDl or isSubDl. OK passes control
 * to a listener that starts the fragment's sync task, and Cancel to a listener that does nothing.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import androidx.appcompat.app.AlertDialog;

public class LogoutClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * Package-private so LogoutConfirmListener can reach the fragment when OK is pressed.
	 */
	final LibraryPreferenceFragment fragment;

	public LogoutClickListener(LibraryPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());

		alertDialog.setTitle(StringResourceIds.app_fullname);
		// アプリ状態メッセージ追加
		String message = null;
		// isMainDl is checked first, so if both flags are set only the main warning is used; a
		// blank line separates the warning from the question.
		if (EbookApplication.getAppState().isMainDl()) {
			message = fragment.getString(StringResourceIds.logout_maindl_message) + "\n\n";
			message += fragment.getString(StringResourceIds.logout_confirm);
		} else if (EbookApplication.getAppState().isSubDl()) {
			message = fragment.getString(StringResourceIds.logout_subdl_message) + "\n\n";
			message += fragment.getString(StringResourceIds.logout_confirm);
		} else {
			message = fragment.getString(StringResourceIds.logout_confirm);
		}

		alertDialog.setMessage(message);

		alertDialog.setPositiveButton(
				StringResourceIds.ok,
				new LogoutConfirmListener(this));

		alertDialog.setNegativeButton(
				StringResourceIds.cancel,
				new LogoutCancelListener(this));

		// Because the dialog is cancelable, the back key closes it without calling either button
		// listener.
		alertDialog.setCancelable(true);
		alertDialog.show();

	    return false;
	}
}
