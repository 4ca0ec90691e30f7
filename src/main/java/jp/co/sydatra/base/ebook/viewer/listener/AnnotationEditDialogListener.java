package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.task.MarkType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;

/**
 * A dialog fragment callback for the dialog that changes the annotation's color, mark type and comment.  */
public class AnnotationEditDialogListener implements BaseDialogFragment.Callback {

    /**
     * The fragment containing the annotation tab.  */
    public final ViewerThumbnailFragment.AnnotationsTabFragment fragment;

    /**
     * The annotation's data model.  */
    public final AnnotationMark annotation;

    /**
     * Creates a new callback.
     * @param fragment The fragment containing the annotation tab.
     * @param annotation The annotation's data model.  */
    public AnnotationEditDialogListener(ViewerThumbnailFragment.AnnotationsTabFragment fragment, AnnotationMark annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    /**
     * Writes the dialog's color, mark type and comment into a new AnnotationMark built from the
     * annotation. The annotation field itself is not changed. If saving fails, nothing is
     * refreshed and no toast appears.
     */
    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // get the edited properties from the dialog
        final AnnotationMark edited = new AnnotationMark(this.annotation);
        final int color = dialog.getArguments().getInt("color");
        // The underline flag chooses line when true and highlight when false. A graffiti type is
        // never produced here.
        final boolean underline = dialog.getArguments().getBoolean("underline");
        final String comment = ((EditText) dialog.getDialog().findViewById(ViewIds.viewer_annotation_edit_comment)).getText().toString();

        // update the annotation's data model
        edited.setDrawColor(color);
        edited.setMarkType(underline ? MarkType.MARK_TYPE_LINE.getValue() : MarkType.MARK_TYPE_HIGHLIGHT.getValue());
        edited.setComment(comment);

        // save the edited annotation
        if (this.fragment.bookmarks.updateHighlight(edited)) {
            // refresh the page view's annotations
            this.fragment.book.setAnnotationList(this.fragment.bookmarks.getHighlights());
            // The page view gets the new annotation list before the overlay is refreshed, so the
            // refresh sees the saved annotation.
            this.fragment.getViewerActivity().getReaderView().refresh();

            // update list view
            this.fragment.populateList();

            // show feedback
            Toast.makeText(this.fragment.getActivity(), StringResourceIds.viewer_annotation_edit_done, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling leaves the annotation and the store unchanged.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // do nothing
    }
}
