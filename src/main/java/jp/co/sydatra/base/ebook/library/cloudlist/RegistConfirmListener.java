/*
 * Dialog callback that starts registration of its book on the owning shelf fragment when the
 * confirm dialog reports a selection; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.library.cloudlist;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class RegistConfirmListener implements BaseDialogFragment.Callback {
    public final CloudShelfFragment owner;
    public final ProgramDetail detail;

    public RegistConfirmListener(CloudShelfFragment owner, ProgramDetail detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment d, int which) {
        // Any selection, whatever its value, triggers registration.
        CloudShelfFragment.registBook(owner, detail);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment d) {
    }
}
