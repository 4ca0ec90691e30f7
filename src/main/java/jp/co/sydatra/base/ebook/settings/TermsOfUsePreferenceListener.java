package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

/**
 * From AgreementFragment it opens the guest terms dialog and returns true, so no default
 * preference action follows. From LibraryPreferenceFragment it shows the terms-of-use dialog.
 */
public class TermsOfUsePreferenceListener implements Preference.OnPreferenceClickListener {
    public final AgreementFragment owner;
    public final LibraryPreferenceFragment activity;

    public TermsOfUsePreferenceListener(AgreementFragment owner) {
        this.owner = owner;
        this.activity = null;
    }

    public TermsOfUsePreferenceListener(LibraryPreferenceFragment deafultPreferenceFragment) {
        this.owner = null;
        this.activity = deafultPreferenceFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (owner != null) {
            PreferenceActivity.showGuestTermsDialog(owner.getActivity());
            return true;
        }
        PreferenceActivity.showTermsOfUseDialog(activity.getActivity());
        // false lets the preference's default click handling still run.
        return false;
    }
}
