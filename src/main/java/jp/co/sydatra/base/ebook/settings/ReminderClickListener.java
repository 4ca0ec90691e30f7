/*
 * Shows the import dialog, built on the owning fragment's activity, when the reminder preference
 * is clicked, passing false to show. It returns false so the click stays unconsumed.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.util.ImportDialogBuilder;

/**
 * Listener for the reminder menu item.
 */
public class ReminderClickListener implements Preference.OnPreferenceClickListener {
	public final LibraryPreferenceFragment owner;

	/**
	 * constructor.
	 */
	public ReminderClickListener(final LibraryPreferenceFragment o) {
		this.owner = o;
	}

	/**
	 * ダイアログを表示
	 */
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final ImportDialogBuilder builder = new ImportDialogBuilder(this.owner.getActivity());
		builder.show(false);
		return false;
	}
}
