/*
 * Reads the name typed in the rename dialog. If StringUtils.hasText accepts it, the name goes into
 * the host's name view; otherwise a short invalid-name toast is shown.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class RenameShelfListener implements BaseDialogFragment.Callback {
    public final BookshelfRenameClickListener host;

    public RenameShelfListener(BookshelfRenameClickListener param) {
        host = param;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int item) {
        String text = ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        if (StringUtils.hasText(text)) {
            host.nameView.setText(text);
            // The return means the error toast shows only for rejected names.
            return;
        }
        Toast.makeText(host.fragment.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
