/*
 * Builds an alert dialog for editing an annotation comment. The text passed in the arguments under
 * "comment" is shown in an EditText inside a dialog-themed layout. The OK click goes to this
 * fragment and Cancel only closes the dialog. On a configuration change the dialog is dismissed
 * rather than kept.
 */
package jp.co.sydatra.base.ebook.dialog.editor;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class AnnotationCommentDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), AppThemes.AppTheme_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, LayoutRes.viewer_dialog_graffiti, null);
        builder.setView(view);
        EditText editText = (EditText) view.findViewById(ViewIds.edit_annotation_comment);
        // Limits input to 150 characters, and the filter cuts off any longer pasted text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        editText.setText(args.getString("comment"));
        // Places the cursor after the last character so typing adds to the end; for example, a
        // 12-character comment gets selection index 12.
        editText.setSelection(editText.getText().length());
        builder.setPositiveButton(StringResourceIds.ok, this);
        builder.setNegativeButton(StringResourceIds.cancel, null);
        return builder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }
}
