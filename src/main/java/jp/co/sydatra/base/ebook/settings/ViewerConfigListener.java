/*
 * Opens ViewerConfigurationFragment as the settings content under the viewer-configuration title
 * when clicked. Returning false leaves the click unconsumed, so Preference's own handling still
 * runs.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class ViewerConfigListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment fragment;
	
	public ViewerConfigListener(LibraryPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		LibraryPreferenceFragment.showFragment(fragment, new ViewerConfigurationFragment(), StringResourceIds.preference_library_viewer_configuration);
		return false;
	}
}
