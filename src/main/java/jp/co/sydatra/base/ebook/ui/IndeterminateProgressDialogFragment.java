/*
 * Dialog fragment that shows a progress layout, with an optional title and message taken from its
 * arguments. buildDialog needs the arguments to be set, and newInstance does that. The built
 * dialog is cached and returned by both onCreateDialog and getDialog. It can't be cancelled by
 * back press or by touching outside it, and onDestroy drops the cached dialog.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;

public class IndeterminateProgressDialogFragment extends DialogFragment {
    public Dialog dialog;
    public TextView messageView;

    public static IndeterminateProgressDialogFragment newInstance(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        IndeterminateProgressDialogFragment progressDialogFragment = new IndeterminateProgressDialogFragment();
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dialog = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Returning the cached dialog keeps the same instance if the fragment asks for a dialog
        // again before onDestroy clears it.
        if (this.dialog != null) {
            return this.dialog;
        }
        this.dialog = buildDialog();
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        return this.dialog;
    }

    @Override
    public Dialog getDialog() {
        return this.dialog;
    }

    public final Dialog buildDialog() {
        Bundle arguments = getArguments();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        View inflate = View.inflate(contextThemeWrapper, LayoutRes.dialog_progress, null);
        builder.setView(inflate);
        this.messageView = (TextView) inflate.findViewById(ViewIds.dialog_text_massage);
        // newInstance always stores both keys, so for fragments made that way both branches run,
        // even when the value passed in was null.
        if (arguments.containsKey("title")) {
            builder.setTitle(arguments.getString("title"));
        }
        if (arguments.containsKey("message")) {
            this.messageView.setText(arguments.getString("message"));
        }
        return builder.create();
    }
}
