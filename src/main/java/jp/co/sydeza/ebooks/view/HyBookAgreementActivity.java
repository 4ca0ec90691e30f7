package jp.co.sydeza.ebooks.view;

import android.content.Intent;
import android.os.Bundle;

import b.l.a.G;

import app.listeners.AgreementFinishListener;

import jp.co.sydatra.base.ebook.settings.AgreementFragment;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydeza.ebooks.R;

/**
 * Shows either the agreement/inquiry form or the password reminder, chosen by launch extras.
 */
public class HyBookAgreementActivity extends PreferenceActivity {

    public static class InquiryFragment extends AgreementFragment {

        public static InquiryFragment newInstance() { return new InquiryFragment(); }

        @Override
        public void sendFeedbackEmail() {
            final Intent intent = new Intent(g(), SendMailActivity.class);
            intent.putExtra("request_register", false);
            a(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // Back closes the screen outright, whatever fragment is shown.
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_base_layout);

        String toAddress = getIntent().getStringExtra("email");
        String subject = getIntent().getStringExtra("subject");
        boolean forTermsofuse = getIntent().getBooleanExtra("termsofuse", false);
        boolean forReminder = getIntent().getBooleanExtra("reminder", false);

        // The "reminder" extra picks the reminder fragment. email, subject and termsofuse are used
        // only for the agreement fragment.
        if (forReminder) {
            G fragmentManager = g().a();
            fragmentManager.b(R.id.content, InquiryFragment.newInstance());
            fragmentManager.a();
        } else {
            G fragmentManager = g().a();
            fragmentManager.b(R.id.content, AgreementFragment.newInstance(toAddress, subject, forTermsofuse));
            fragmentManager.a();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Same extra as in onCreate, so the title matches the fragment shown.
        boolean forReminder = getIntent().getBooleanExtra("reminder", false);
        appBarFragment.g(forReminder ? R.string.forgotten_password : R.string.inquiry);
        appBarFragment.a(new AgreementFinishListener(this));
    }

}
