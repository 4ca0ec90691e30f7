/*
 * Finishes the relay activity when its dialog is answered, whether an item is chosen or the dialog
 * is cancelled.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerRelayActivity;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class RelayActivityFinishListener implements BaseDialogFragment.Callback {

    public final ViewerRelayActivity activity;

    public RelayActivityFinishListener(ViewerRelayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        // The item index is ignored, so every choice finishes the activity.
        activity.finish();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        activity.finish();
    }
}
