/*
 * Opens the device management screen when its preference is clicked, asking the owning settings
 * fragment to show a new RegisteredMachineFragment under the device management title.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

/**
 * For device management click listener
 */
public class DeviceManagementClickListener implements
		Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment owner;

	/**
	 * constructor.
	 */
	public DeviceManagementClickListener(
			final LibraryPreferenceFragment o) {
		this.owner = o;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LibraryPreferenceFragment.showFragment(this.owner,
				new RegisteredMachineFragment(),
				StringResourceIds.preference_device_management);
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// can still run.
		return false;
	}
}
