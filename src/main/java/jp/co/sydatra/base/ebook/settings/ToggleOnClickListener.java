/*
 * On a tap, calls applyFlag on the owning preference fragment with true, and returns false so the
 * preference's own click handling still runs.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

public class ToggleOnClickListener implements Preference.OnPreferenceClickListener {

	private final LibraryPreferenceFragment fragment;

	public ToggleOnClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {

		LibraryPreferenceFragment.applyFlag(fragment, true);

		return false;
	}
}
