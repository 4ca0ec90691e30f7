/*
 * Dialog fragment showing a horizontal progress bar, with an optional title and message taken from
 * its arguments. The built dialog is cached in progressDialog, so repeated onCreateDialog calls
 * return the same instance and getDialog answers from that cache instead of the base class.
 * onDestroy drops the cache. messageText and progressBar stay reachable for code that updates
 * progress.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class ProgressDialogFragment extends DialogFragment {
    public Dialog progressDialog;
    public TextView messageText;
    public ProgressBar progressBar;

    public static ProgressDialogFragment newInstance(String title, String message) {
        // Both keys are always stored, so a null title still passes containsKey and setTitle
        // receives null.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.progressDialog = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Reuse keeps the same views, so messageText and progressBar go on pointing at what is on
        // screen.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            return dialog;
        }
        Bundle arguments = getArguments();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        View view = View.inflate(contextThemeWrapper, LayoutRes.dialog_progress_horizontal, null);
        alertDialogBuilder.setView(view);
        if (arguments.containsKey("title")) {
            alertDialogBuilder.setTitle(arguments.getString("title"));
        }
        if (arguments.containsKey("message")) {
            alertDialogBuilder.setMessage(arguments.getString("message"));
        }
        this.progressDialog = alertDialogBuilder.create();
        // Touches outside the dialog do not cancel it; the back key still can unless cancellation
        // is turned off elsewhere.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.messageText = (TextView) view.findViewById(ViewIds.dialog_text_massage);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.dialog_progress_bar);
        // The layout's own text view is hidden; any message comes from setMessage on the builder.
        this.messageText.setVisibility(View.GONE);
        return this.progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public Dialog getDialog() {
        return this.progressDialog;
    }
}
