/*
 * Puts items[i] into the owner's arguments as "stringListResult" and then reports index i through
 * notifyItemSelected. The index must lie within items.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class StringOptionListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;
    public final String[] items;

    public StringOptionListener(BaseDialogFragment baseDialogFragment, String[] strArr) {
        this.owner = baseDialogFragment;
        this.items = strArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getArguments().putString("stringListResult", this.items[i]);
        this.owner.notifyItemSelected(i);
    }
}
