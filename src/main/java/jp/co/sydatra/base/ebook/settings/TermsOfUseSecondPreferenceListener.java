/*
 * Click handler that opens the terms-of-use dialog for the owning AgreementFragment's activity and
 * returns true, so the click counts as handled.
 */
package jp.co.sydatra.base.ebook.settings;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class TermsOfUseSecondPreferenceListener implements Preference.OnPreferenceClickListener {
    public final AgreementFragment owner;

    public TermsOfUseSecondPreferenceListener(AgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showTermsOfUseDialog(owner.getActivity());
        return true;
    }
}
