/*
 * Reads the color, underline flag and comment from the annotation dialog, stores them for the text
 * selected in a ViewerSelectFragment, and then resets that fragment's overlay. Both confirm and
 * cancel clear the fragment's dialog reference.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSelectFragment;

public class AnnotationSaveListener
        implements BaseDialogFragment.Callback {

    public final ViewerSelectFragment fragment;
    public final boolean isAdding;


    public AnnotationSaveListener(ViewerSelectFragment fragment, boolean isAdding) {
        this.fragment = fragment;
        this.isAdding = isAdding;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The reference is cleared before the dialog is read, so it is already null when the save
        // helpers run.
        ViewerSelectFragment.assignDialog(fragment, null);

        // The color and underline flag travel in the dialog's argument bundle, while the comment
        // is read from its EditText.
        int color = dialog.getArguments().getInt("color");
        boolean isLine = dialog.getArguments().getBoolean("underline");
        String comment = ((EditText) dialog.getDialog()
                .findViewById(ViewIds.viewer_annotation_edit_comment))
                .getText().toString();

        if (isAdding) {
            ViewerSelectFragment.updateAnnotationFor(fragment, color, isLine, comment);
        } else {
            ViewerSelectFragment.addAnnotationFor(fragment, color, isLine, comment);
        }

        ViewerSelectFragment.resetOverlayOf(fragment);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        ViewerSelectFragment.assignDialog(fragment, null);
    }

}
