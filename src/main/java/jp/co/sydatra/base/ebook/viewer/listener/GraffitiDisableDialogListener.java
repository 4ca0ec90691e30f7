/*
 * Turns graffiti off when the dialog is confirmed: the setting is saved as disabled, the activity
 * leaves graffiti mode and drawing is finished. Cancelling changes nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class GraffitiDisableDialogListener implements BaseDialogFragment.Callback {
    public final ViewerGraffitiFragment fragment;

    public GraffitiDisableDialogListener(ViewerGraffitiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        // The setting is written before the mode changes, so it is already off when finishDrawing
        // runs.
        AppSettings.setPageEnableGraffiti(false);
        ViewerActivity.setInGraffitiMode(fragment.getViewerActivity(), false);
        fragment.finishDrawing();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) { }
}
