package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

/**
 * Shows the terms-of-use dialog on click.
 */
public class TermsOfUsePreferenceListener implements Preference.OnPreferenceClickListener{
    public final LibraryPreferenceFragment activity;

    public TermsOfUsePreferenceListener(LibraryPreferenceFragment deafultPreferenceFragment) {
        this.activity = deafultPreferenceFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showTermsOfUseDialog(activity.getActivity());
        // false lets the preference's default click handling still run.
        return false;
    }
}
