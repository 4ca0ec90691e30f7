/*
 * Shows either a password-reminder form or an agreement page, chosen by the boolean reminder extra
 * of the launching intent. onCreate puts the matching fragment into R.id.content, and onStart sets
 * the toolbar title from the same extra, so both must read it the same way. The nested fragment
 * sends its mail action to SendMailActivity instead of the base behaviour.
 */
package jp.co.sydeza.ebooks.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.listeners.AgreementFinishListener;

import jp.co.sydatra.base.ebook.settings.AgreementFragment;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydeza.ebooks.R;

public class HyBookAgreementActivity extends PreferenceActivity {

    public static class InquiryFragment extends AgreementFragment {

        public static InquiryFragment newInstance() {
            // onCreatePreferences reads the arguments: the reminder form gets an empty set.
            InquiryFragment fragment = new InquiryFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public void sendFeedbackEmail() {
            final Intent intent = new Intent(getActivity(), SendMailActivity.class);
            intent.putExtra("request_register", false);
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // Back just finishes this screen.
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_base_layout);

        // Email, subject and termsofuse feed only the agreement branch; the reminder branch
        // ignores them.
        String toAddress = getIntent().getStringExtra("email");
        String subject = getIntent().getStringExtra("subject");
        boolean forTermsofuse = getIntent().getBooleanExtra("termsofuse", false);
        boolean forReminder = getIntent().getBooleanExtra("reminder", false);

        if (forReminder) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content, InquiryFragment.newInstance());
            fragmentManager.commit();
        } else {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content, AgreementFragment.newInstance(toAddress, subject, forTermsofuse));
            fragmentManager.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        boolean forReminder = getIntent().getBooleanExtra("reminder", false);
        // appBarFragment comes from the parent class and must be set by onStart. The title is
        // forgotten_password for reminders and inquiry otherwise.
        appBarFragment.setToolbarTitle(forReminder ? R.string.forgotten_password : R.string.inquiry);
        appBarFragment.setNavigationClickListener(new AgreementFinishListener(this));
    }

}
