/*
 * Click handler on the agreement screen that opens the personal-information dialog for the owning
 * fragment's activity and returns true, which marks the click as handled.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Context;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;

public class PersonalInfoPreferenceListener implements Preference.OnPreferenceClickListener {
    public final AgreementFragment owner;

    public PersonalInfoPreferenceListener(AgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceActivity.showPersonalInfoDialog((Context) owner.getActivity());
        return true;
    }
}
