/*
 * Neutral-button handler that postpones the review prompt by storing the shown flag as true
 * together with a check time one week ahead.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class RemindLaterClickListener implements DialogInterface.OnClickListener {
    public final AppEvaluationDialogFragment fragment;

    public RemindLaterClickListener(AppEvaluationDialogFragment appEvaluationDialogFragment) {
        this.fragment = appEvaluationDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // One week from now
        long nextCheckTime = System.currentTimeMillis() + 604800000L;
        // 604800000 ms is 7 × 24 × 3600 × 1000; the AlertDialog button closes the dialog on its
        // own.
        AppSettings.setAppReviewDialogShown(true);
        AppSettings.setAppReviewDialogCheckedTime(nextCheckTime);
    }
}
