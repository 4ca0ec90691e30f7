/*
 * Dialog callback for the cart login prompt: it reaches the store activity through the held
 * CartClickListener's fragment and starts login only when the dialog reports item index -1.
 * Cancellation does nothing.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class CartLoginListener implements BaseDialogFragment.Callback {
    public final CartClickListener fragment;

    public CartLoginListener(CartClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int itemIndex) {
        if(itemIndex == -1) {
            fragment.fragment.getStoreActivity().startLoginActivity(true);
        }
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {

    }
}
