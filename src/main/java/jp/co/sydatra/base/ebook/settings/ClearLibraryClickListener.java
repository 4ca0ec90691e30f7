/*
 * Starts the owning fragment's refresh task when its preference is tapped, and returns false so
 * the click is not reported as consumed.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

public class ClearLibraryClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public ClearLibraryClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LibraryPreferenceFragment.startRefreshTaskFor(fragment);
	    return false;
	}
}
