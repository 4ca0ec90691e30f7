/*
 * Negative-button handler of AppEvaluationDialogFragment: clears the review-shown flag in
 * AppSettings, then reports cancellation through the fragment's notifyCancelled.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class NoThanksClickListener implements DialogInterface.OnClickListener {
    public final AppEvaluationDialogFragment fragment;

    public NoThanksClickListener(AppEvaluationDialogFragment appEvaluationDialogFragment) {
        this.fragment = appEvaluationDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppSettings.setAppReviewDialogShown(false);
        this.fragment.notifyCancelled();
    }
}
