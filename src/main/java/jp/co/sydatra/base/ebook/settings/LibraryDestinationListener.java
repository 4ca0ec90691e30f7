/*
 * Opens LibraryDestinationFragment as the settings content, titled preference_library_destination,
 * when its preference is clicked.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class LibraryDestinationListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment fragment;
	
	public LibraryDestinationListener(LibraryPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		LibraryPreferenceFragment.showFragment(fragment, new LibraryDestinationFragment(), StringResourceIds.preference_library_destination);
		// False leaves the click unconsumed, so the Preference may still launch an attached
		// intent.
		return false;
	}
}
