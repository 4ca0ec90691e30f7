/*
 * Dialog callback that copies the typed text onto the selected annotation, mirrors it into the
 * fragment's comment field and saves the annotation.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiSelectFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class CommentEditDialogListener implements BaseDialogFragment.Callback {
    public final ViewerGraffitiSelectFragment fragment;

    public CommentEditDialogListener(ViewerGraffitiSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        // The EditText is looked up on the dialog's own Dialog, and every item value takes this
        // path.
        EditText editText = (EditText) dialog.getDialog().findViewById(ViewIds.edit_annotation_comment);
        String comment = editText.getText().toString();
        ViewerGraffitiSelectFragment.getAnnotation(fragment).setComment(comment);
        fragment.mCommentEdit.setText(comment);
        // Saving comes after setComment, so the stored annotation carries the new text.
        ViewerGraffitiSelectFragment.saveAnnotation(fragment);
    }

    /**
     * Cancelling leaves the annotation's comment unchanged.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) { }
}
