/*
 * Stores the clicked item's string under "stringListResult" in the owning dialog's arguments, then
 * calls notifyItemSelected with its index, so the value is saved before the owner is notified.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.DialogInterface;

public class StringChoiceListener implements DialogInterface.OnClickListener {
    public final BaseDialogFragment owner;
    public final String[] items;

    public StringChoiceListener(BaseDialogFragment baseDialogFragment, String[] strArr) {
        this.owner = baseDialogFragment;
        this.items = strArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getArguments().putString("stringListResult", this.items[i]);
        this.owner.notifyItemSelected(i);
    }
}
