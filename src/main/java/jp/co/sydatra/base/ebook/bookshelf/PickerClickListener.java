/*
 * Dialog click handler that stores the NumberPicker's current value under "value" in the owning
 * dialog's arguments, then passes the pressed button to MessageDialogFragment.setHeightFromValue4.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;
import android.widget.NumberPicker;

public class PickerClickListener implements DialogInterface.OnClickListener {

    public final MessageDialogFragment owner;
    public final NumberPicker value4;

    public PickerClickListener(MessageDialogFragment messageDialog, NumberPicker picker) {
        owner = messageDialog;
        value4 = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getArguments().putInt("value", value4.getValue());
        MessageDialogFragment.setHeightFromValue4(owner, which);
    }
}
