/*
 * After the dialog is confirmed, removes a bookmark record and reloads the left menu's bookmark
 * list. It then posts a ReloadBookmarkRequest on the shared executor so the main overlay reloads
 * its bookmarks as well. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerMainOverlayFragment;

public class AnnotationRemoveCallback
        implements BaseDialogFragment.Callback {

    public final ViewerLeftMenuFragment fragment;
    public final AnnotationRecord annotation;


    public AnnotationRemoveCallback(ViewerLeftMenuFragment fragment,
            AnnotationRecord annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        // The manager removes the record before either reload runs. Reversing that order would
        // reload the stale list.
        ViewerLeftMenuFragment.getAnnotationManager(fragment).removeBookmark(annotation);
        fragment.startBookmarkLoad();

        SharedExecutorHolder.getSharedExecutor()
                .post(new ViewerMainOverlayFragment.ReloadBookmarkRequest());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {}

}
