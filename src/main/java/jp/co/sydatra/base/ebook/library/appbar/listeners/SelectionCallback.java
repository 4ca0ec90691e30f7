/*
 * When an item is chosen, calls showNewDialog on the dialog given at construction, not on the one
 * passed in, using the fragment manager from the listener's host. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SelectionCallback implements BaseDialogFragment.Callback {
    public final SecretPasswordRegistListener listener;
    public final BaseDialogFragment dialog;

    public SelectionCallback(SecretPasswordRegistListener listener, BaseDialogFragment dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment selected, int which) {
        dialog.showNewDialog(listener.host.getFragmentManagerInstance());
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment selected) {

    }
}
