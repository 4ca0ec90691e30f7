/*
 * Click handler for the agreement screen's mail entry: it asks the owning AgreementFragment to
 * open a mail composer, and shows a one-button notice instead when no app can handle the request.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.ActivityNotFoundException;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.StringResourceIds;

public class AgreeMailPreferenceListener implements Preference.OnPreferenceClickListener {
    public final AgreementFragment owner;

    public AgreeMailPreferenceListener(AgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            owner.sendFeedbackEmail();
        } catch (ActivityNotFoundException error) {
            // No mail app available: tell the user instead.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(owner.getActivity());
            // The dialog cannot be cancelled, so it closes only through its OK button, whose null
            // listener just dismisses it.
            builder.setCancelable(false);
            builder.setMessage(StringResourceIds.preference_agreement_dialog_mailer);
            builder.setPositiveButton(owner.getResources().getString(StringResourceIds.ok), null);
            builder.create().show();
        }
        return true;
    }
}
