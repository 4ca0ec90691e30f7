/*
 * Positive-button handler: clears the review-shown flag, opens the store page from the fragment's
 * marketUrl with an ACTION_VIEW intent, and dismisses the dialog.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class RateNowClickListener implements DialogInterface.OnClickListener {
    public final AppEvaluationDialogFragment fragment;

    public RateNowClickListener(AppEvaluationDialogFragment appEvaluationDialogFragment) {
        this.fragment = appEvaluationDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppSettings.setAppReviewDialogShown(false);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.marketUrl));
        // Throws ActivityNotFoundException when no installed app handles the market: scheme.
        this.fragment.startActivity(intent);
        this.fragment.dismiss();
    }
}
