/*
 * Handles the confirm and cancel outcomes of a dialog that deletes the highlight selected in a
 * ViewerSelectFragment. Confirming removes the highlight at the fragment's "annotationIndex"
 * argument from the book session, reloads the left menu's annotation list, shows a success toast
 * and resets the overlay. A missing index or a failed removal shows an error toast instead and
 * stops there.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSelectFragment;

public class AnnotationDeleteCallback
        implements BaseDialogFragment.Callback {

    public final ViewerSelectFragment fragment;


    public AnnotationDeleteCallback(ViewerSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The fragment's dialog reference is cleared first on both outcomes, so it is cleared even
        // when the deletion fails.
        ViewerSelectFragment.assignDialog(fragment, null);

        if (!fragment.getArguments().containsKey("annotationIndex")
                || !fragment.getViewerActivity().getBookSession()
                        .removeHighlightAt(fragment.getArguments().getInt("annotationIndex"))) {
            Toast.makeText(fragment.getActivity(),
                    StringResourceIds.viewer_error_unknown_info,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        fragment.getViewerActivity().getLeftMenu().startAnnotationLoad();
        Toast.makeText(fragment.getActivity(),
                StringResourceIds.viewer_annotation_delete_done,
                Toast.LENGTH_SHORT).show();
        ViewerSelectFragment.resetOverlayOf(fragment);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        ViewerSelectFragment.assignDialog(fragment, null);
    }

}
