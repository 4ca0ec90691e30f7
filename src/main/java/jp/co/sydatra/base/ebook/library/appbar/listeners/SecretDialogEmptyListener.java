/*
 * Dialog callback that does nothing on either outcome.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SecretDialogEmptyListener implements BaseDialogFragment.Callback {
    public final BookshelfSettingsMenu host;

    public SecretDialogEmptyListener(BookshelfSettingsMenu host) {
        this.host = host;
    }

    /**
     * Cancel and selection are both no-ops, so closing the dialog leaves all settings unchanged.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int result) {
    }
}
