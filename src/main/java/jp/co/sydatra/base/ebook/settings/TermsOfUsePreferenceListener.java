package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

/**
 * Opens the guest terms dialog. Returning true marks the click as handled, so no default
 * preference action follows.
 */
public class TermsOfUsePreferenceListener implements Preference.OnPreferenceClickListener {
    public final AgreementFragment owner;

    public TermsOfUsePreferenceListener(AgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showGuestTermsDialog(owner.g());
        return true;
    }
}
