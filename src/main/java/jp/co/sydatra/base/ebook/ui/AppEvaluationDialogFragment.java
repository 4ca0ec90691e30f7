package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import b.b.a.l;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util2.AppInfo;

/**
 * Rating prompt with three outcomes: open the store, remind in a week, or stop reminding.
 */
public class AppEvaluationDialogFragment extends BaseDialogFragment {
    public String marketUrl;

    public final Dialog createEvaluationDialog() {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(g(), AppThemes.AppTheme_Dialog);
        l.a_2 alertDialogBuilder = new l.a_2(contextThemeWrapper);
        alertDialogBuilder.b(a(StringResourceIds.app_evaluation_dialog_title));
        alertDialogBuilder.a(a(StringResourceIds.app_evaluation_dialog_massage));
        alertDialogBuilder.c(a(StringResourceIds.app_evaluation_button_goole_play), new RateNowClickListener(this));
        // The "no thanks" button postpones the prompt by a week, and the cancel button is the one
        // that stops it.
        alertDialogBuilder.b(a(StringResourceIds.app_evaluation_button_no_thanks), new RemindLaterClickListener(this));
        alertDialogBuilder.a(a(StringResourceIds.app_evaluation_button_cancel), new NoThanksClickListener(this));
        return alertDialogBuilder.a();
    }

    @Override
    public Dialog n(Bundle bundle) {
        // Set before the type check, so marketUrl is filled even when the base dialog is used. The
        // store buttons read it.
        this.marketUrl = "market://details?id=" + AppInfo.getPackageName2();
        // Only dialogType 1 builds the rating dialog; any other value falls through to the base
        // dialog.
        if (l().getInt("dialogType") != 1) {
            return super.n(bundle);
        }
        return createEvaluationDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
