/*
 * Handles the answer to an annotation delete dialog. A selected item removes the stored annotation
 * from the fragment's bookmarks.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.view.page.ViewerThumbnailFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;

public class AnnotationDeleteListener implements BaseDialogFragment.Callback {
    public final ViewerThumbnailFragment.AnnotationsTabFragment fragment;
    public final AnnotationMark annotation;

    public AnnotationDeleteListener(ViewerThumbnailFragment.AnnotationsTabFragment fragment, AnnotationMark annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int option) {
        // The three follow-up steps run only when removeHighlight reports success. First the
        // reader view gets the updated highlight list, so the deleted mark disappears from the
        // page. Then the list is repopulated, and then a toast confirms the delete. Cancelling the
        // dialog changes nothing.
        if (this.fragment.bookmarks.removeHighlight(this.annotation)) {
            this.fragment.getViewerActivity().getReaderView().setAnnotationList(this.fragment.bookmarks.getHighlights());
            this.fragment.populateList();
            Toast.makeText(this.fragment.getActivity(), jp.co.sydatra.base.ebook.StringResourceIds.viewer_annotation_delete_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
