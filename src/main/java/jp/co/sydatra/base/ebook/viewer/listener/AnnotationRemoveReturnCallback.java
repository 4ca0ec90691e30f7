/*
 * After the dialog is confirmed, removes a highlight through the left menu's annotation manager,
 * reloads the menu's annotation list and returns the viewer overlay to its main section.
 * Cancelling changes nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class AnnotationRemoveReturnCallback
        implements BaseDialogFragment.Callback {

    public final ViewerLeftMenuFragment fragment;
    public final AnnotationMark annotation;


    public AnnotationRemoveReturnCallback(ViewerLeftMenuFragment fragment,
            AnnotationMark annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog,
            int which) {
        ViewerLeftMenuFragment.getAnnotationManager(fragment).removeHighlight(annotation);
        fragment.startAnnotationLoad();

        // Unlike AnnotationRemoveCallback, this also moves the overlay to the MAIN section,
        // passing no arguments.
        ViewerLeftMenuFragment.getViewerActivity(fragment)
                .getOverlay()
                .showSection(ViewerOverlay.Section.MAIN, null);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {}

}
