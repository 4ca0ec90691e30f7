/*
 * Preference click listener that opens the guest terms dialog from PreferenceActivity on the host
 * activity of the held LibraryPreferenceFragment.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class GuestTermsPreferenceListener implements Preference.OnPreferenceClickListener{
    public final LibraryPreferenceFragment activity;

    public GuestTermsPreferenceListener(LibraryPreferenceFragment deafultPreferenceFragment) {
        this.activity = deafultPreferenceFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showGuestTermsDialog(activity.getActivity());
        // Returning false leaves the click unhandled, so normal preference click handling still
        // runs.
        return false;
    }
}
