/*
 * Builds a three-button rating prompt when the arguments carry dialogType 1, and otherwise defers
 * to the base dialog. Each button gets its own listener holding this fragment. The positive one
 * opens the store page from marketUrl. The neutral one postpones the prompt. The negative one
 * clears the review flag and reports cancellation.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppInfo;

public class AppEvaluationDialogFragment extends BaseDialogFragment {
    /**
     * Store URI that onCreateDialog builds and RateNowClickListener reads; null until
     * onCreateDialog has run.
     */
    public String marketUrl;

    public final Dialog createEvaluationDialog() {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        alertDialogBuilder.setTitle(getString(StringResourceIds.app_evaluation_dialog_title));
        alertDialogBuilder.setMessage(getString(StringResourceIds.app_evaluation_dialog_massage));
        alertDialogBuilder.setPositiveButton(getString(StringResourceIds.app_evaluation_button_goole_play), new RateNowClickListener(this));
        alertDialogBuilder.setNeutralButton(getString(StringResourceIds.app_evaluation_button_no_thanks), new RemindLaterClickListener(this));
        alertDialogBuilder.setNegativeButton(getString(StringResourceIds.app_evaluation_button_cancel), new NoThanksClickListener(this));
        return alertDialogBuilder.create();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Set before the type check so the URL exists whichever dialog is built; getArguments()
        // must be non-null or the next line throws.
        this.marketUrl = "market://details?id=" + AppInfo.getPackageName2();
        if (getArguments().getInt("dialogType") != 1) {
            return super.onCreateDialog(bundle);
        }
        return createEvaluationDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
