/*
 * Opens SecretLibraryFragment under the secret-library title, then clears PREFERENCE_SECRET, the
 * key LibraryPreferenceFragment checks before adding its badge. Returning false leaves the click
 * unconsumed for Preference's own handling.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.TooltipManager;

public class SecretPreferenceListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment fragment;
	
	public SecretPreferenceListener(LibraryPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Clear the feature key once the fragment is shown.
		LibraryPreferenceFragment.showFragment(fragment, new SecretLibraryFragment(), StringResourceIds.preference_library_secret_main_title);
		TooltipManager.clearTooltip(TooltipManager.FeatureTooltipKey.PREFERENCE_SECRET);
		return false;
	}
}
