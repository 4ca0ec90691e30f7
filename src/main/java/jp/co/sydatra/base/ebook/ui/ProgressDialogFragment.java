package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.a.l;
import b.l.a.e_2;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * Progress dialog built once and cached until T() runs.
 */
public class ProgressDialogFragment extends e_2 {
    public Dialog progressDialog;
    public TextView messageText;
    public ProgressBar progressBar;

    public static ProgressDialogFragment newInstance(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.m(bundle);
        return progressDialogFragment;
    }

    @Override
    public void T() {
        super.T();
        this.progressDialog = null;
    }

    @Override
    public Dialog n(Bundle bundle) {
        // Returning the cached dialog keeps messageText and progressBar pointing at the views it
        // shows.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            return dialog;
        }
        Bundle arguments = l();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(g(), AppThemes.AppTheme_Dialog);
        l.a_2 alertDialogBuilder = new l.a_2(contextThemeWrapper);
        View view = View.inflate(contextThemeWrapper, LayoutRes.dialog_progress_horizontal, null);
        alertDialogBuilder.b(view);
        // The title and message are applied only when their keys were supplied.
        if (arguments.containsKey("title")) {
            alertDialogBuilder.b(arguments.getString("title"));
        }
        if (arguments.containsKey("message")) {
            alertDialogBuilder.a(arguments.getString("message"));
        }
        this.progressDialog = alertDialogBuilder.a();
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.messageText = (TextView) view.findViewById(ViewIds.dialog_text_massage);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.dialog_progress_bar);
        // 8 is View.GONE, so the message text starts hidden.
        this.messageText.setVisibility(8);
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

    /**
     * Returns null before n builds the dialog and after T() clears it.
     */
    @Override
    public Dialog sa() {
        return this.progressDialog;
    }
}
