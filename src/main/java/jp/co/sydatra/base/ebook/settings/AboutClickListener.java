/*
 * Opens the about screen through the owning preference fragment when its preference is tapped, and
 * returns false so the preference's own click handling still runs.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class AboutClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public AboutClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LibraryPreferenceFragment.showFragment(fragment, new AboutFragment(), StringResourceIds.preference_general_about_application);
		return false;
	}
}
