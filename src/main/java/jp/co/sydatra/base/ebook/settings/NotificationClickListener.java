/*
 * Opens the notification screen when its preference is clicked, showing whatever fragment the
 * shared FragmentProviderHolder provider creates under the notification title, and returns false
 * so the click stays unconsumed.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

/**
 * Listener for "Notification" menu item.
 */
public class NotificationClickListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment owner;

	/**
	 * constructor.
	 */
	public NotificationClickListener(final LibraryPreferenceFragment o) {
		this.owner = o;
	}

	/**
	 * Switch to notification screen
	 */
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		LibraryPreferenceFragment.showFragment(this.owner,
				FragmentProviderHolder.getProvider().createFragment(),
				StringResourceIds.preference_notification);
		return false;
	}
}
