/*
 * Preference click listener that opens the personal info dialog from PreferenceActivity on the
 * host activity of the held LibraryPreferenceFragment.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Context;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class PersonalInfoListener implements Preference.OnPreferenceClickListener{
    public final LibraryPreferenceFragment activity;

    public PersonalInfoListener(LibraryPreferenceFragment deafultPreferenceFragment) {
        this.activity = deafultPreferenceFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showPersonalInfoDialog((Context) activity.getActivity());
        // Returning false marks the click as unhandled, so the preference's default click handling
        // continues.
        return false;
    }
}
