/*
 * Preference screen for agreements and feedback, built from the agreement XML resource. The
 * constructor creates four click listeners, each holding a back reference to this fragment, and
 * onCreatePreferences attaches them to the preferences it finds by key. newInstance stores the
 * feedback address, subject and a terms-of-use flag in the arguments, which sendFeedbackEmail and
 * onCreatePreferences read back, so the fragment must be created through newInstance or
 * getArguments() returns null.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import jp.co.sydatra.base.ebook.XmlResourceIds;

public class AgreementFragment extends androidx.preference.PreferenceFragmentCompat {
    public Preference.OnPreferenceClickListener termsOfUseListener;
    public Preference.OnPreferenceClickListener termsOfUseSecondListener;
    public Preference.OnPreferenceClickListener personalInfoListener;
    public Preference.OnPreferenceClickListener agreeMailListener;

    public AgreementFragment() {
        termsOfUseListener = new TermsOfUsePreferenceListener(this);
        termsOfUseSecondListener = new TermsOfUseSecondPreferenceListener(this);
        personalInfoListener = new PersonalInfoPreferenceListener(this);
        agreeMailListener = new AgreeMailPreferenceListener(this);
    }

    /**
     * The keys "email", "subject" and "termsofuse" must stay identical to the ones read back
     * elsewhere in this class.
     */
    public static AgreementFragment newInstance(String email, String subject, boolean termsOfUse) {
        AgreementFragment agreementFragment = new AgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("subject", subject);
        bundle.putBoolean("termsofuse", termsOfUse);
        agreementFragment.setArguments(bundle);
        return agreementFragment;
    }

    public void sendFeedbackEmail() {
        String email = getArguments().getString("email");
        String subject = getArguments().getString("subject");

        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps, and the address
        // goes in as a one-element EXTRA_EMAIL array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app handles the intent;
        // AgreeMailPreferenceListener catches it and shows a notice instead.
        startActivity(intent);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(XmlResourceIds.agreement);

        // Each lookup is null-checked, so a key missing from the XML just leaves that entry
        // without a listener.
        Preference termsOfUse = findPreference("general_termsofuse");
        if (termsOfUse != null) {
            termsOfUse.setOnPreferenceClickListener(termsOfUseListener);
            // The terms-of-use entry is only shown when requested by the arguments.
            if (!getArguments().getBoolean("termsofuse", false)) {
                getPreferenceScreen().removePreference(termsOfUse);
            }
        }

        Preference termsOfUse2 = findPreference("general_termsofuse2");
        if (termsOfUse2 != null) {
            termsOfUse2.setOnPreferenceClickListener(termsOfUseSecondListener);
        }

        Preference personalInfo = findPreference("general_personalinfo");
        if (personalInfo != null) {
            personalInfo.setOnPreferenceClickListener(personalInfoListener);
        }

        Preference mail = findPreference("agree");
        if (mail != null) {
            mail.setOnPreferenceClickListener(agreeMailListener);
        }
    }
}
