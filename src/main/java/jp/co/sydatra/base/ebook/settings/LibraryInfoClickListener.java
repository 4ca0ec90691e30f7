/*
 * Opens the library information screen from its preference and picks one of two titles according
 * to the state of the secret bookshelf.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;

/**
 * Listener for "Library Infomation" menu item.
 */
public class LibraryInfoClickListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment owner;

	/**
	 * constructor.
	 */
	public LibraryInfoClickListener(final LibraryPreferenceFragment o) {
		this.owner = o;
	}

	/**
	 * Switch to library information screen
	 */
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// The unlocked title is used only when all four conditions hold: the library is not
		// locked, the secret bookshelf is enabled in the app config, login info is present and a
		// secret password is registered. Any other case gets the plain title.
		if (LibrarySecretUtils.isLibraryLocked() == false && AppConfig.secretBookshelf
				&& LoginInfo.isLoginMissing() == false
				&& LibrarySecretUtils.hasSecretPassword()) {
			LibraryPreferenceFragment.showFragment(this.owner,
					new LibraryInformationFragment(),
					StringResourceIds.preference_library_information_unlocked);
		} else {
			LibraryPreferenceFragment.showFragment(this.owner,
					new LibraryInformationFragment(),
					StringResourceIds.preference_library_information);
		}
		// Returning false leaves the click unconsumed for the preference's default handling.
		return false;
	}
}
