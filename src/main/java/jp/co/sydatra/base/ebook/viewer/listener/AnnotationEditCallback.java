/*
 * Applies the values from the edit dialog to an annotation and saves it through the left menu's
 * annotation manager. The color and underline flag come from the dialog's arguments, and the
 * comment comes from its text field.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class AnnotationEditCallback
        implements BaseDialogFragment.Callback {

    public final ViewerLeftMenuFragment fragment;
    public final AnnotationMark annotation;


    public AnnotationEditCallback(ViewerLeftMenuFragment fragment,
            AnnotationMark annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        AnnotationMark markInfo = new AnnotationMark(annotation);

        int color = dialog.getArguments().getInt("color");
        boolean isLine = dialog.getArguments().getBoolean("underline");
        String comment = ((EditText) dialog.getDialog()
                .findViewById(ViewIds.viewer_annotation_edit_comment))
                .getText().toString();

        markInfo.setDrawColor(color);
        // An underline flag of true maps to the line mark type and false maps to highlight. What
        // gets stored is the enum's getValue.
        markInfo.setMarkType((isLine ? MarkType.MARK_TYPE_LINE : MarkType.MARK_TYPE_HIGHLIGHT)
                .getValue());
        markInfo.setComment(comment);
        // The page view's annotation list, the menu list and the toast are refreshed only when the
        // manager accepts the update. A false result leaves the screen unchanged and shows no
        // message.
        if (ViewerLeftMenuFragment.getAnnotationManager(fragment).updateHighlight(markInfo)) {
            ViewerLeftMenuFragment.getPageView(fragment).setAnnotationList(
                    ViewerLeftMenuFragment.getAnnotationManager(fragment).getHighlights());
            fragment.startAnnotationLoad();
            Toast.makeText(fragment.getActivity(),
                    StringResourceIds.viewer_annotation_edit_done,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {}

}
