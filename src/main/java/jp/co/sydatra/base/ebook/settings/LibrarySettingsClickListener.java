/*
 * Shows the activity's commercial-law dialog when its preference is tapped, using the owning
 * fragment's current activity, and returns false so the click is not treated as consumed.
 */
package jp.co.sydatra.base.ebook.settings;

import android.app.Activity;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

//スマホの本棚設定動作受け口
public class LibrarySettingsClickListener implements Preference.OnPreferenceClickListener{

	private final LibraryPreferenceFragment fragment;
	public LibrarySettingsClickListener(LibraryPreferenceFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {

		final Activity activity = fragment.getActivity();
		PreferenceActivity.showCommercialLawDialog(activity);
		return false;
	}

}
