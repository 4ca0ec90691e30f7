/*
 * On a tap, initializes the application's tracker with the app context and then sets a pending
 * flag on the owning fragment through setDropboxLinkPending. Returning true reports the click as
 * handled, so no default preference action follows.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;

public class SecretLibraryClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public SecretLibraryClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// ＧA
		EbookApplication.getInstance().initTracker(EbookApplication.getAppContext());
		LibraryPreferenceFragment.setDropboxLinkPending(this.fragment, true);
	    return true;
	}
}
