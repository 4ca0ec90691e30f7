/*
 * Closes the dialog whose button was pressed, and keeps the subcontents fragment it was built for.
 */
package jp.co.sydatra.base.ebook.dialog.editor;

import android.content.DialogInterface;

public class DismissButtonListener implements DialogInterface.OnClickListener {
    public final ViewerSubcontentsDialog dialog;

    public DismissButtonListener(ViewerSubcontentsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, so the AlertDialog passed in is the one dismissed, not the
     * stored fragment.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
