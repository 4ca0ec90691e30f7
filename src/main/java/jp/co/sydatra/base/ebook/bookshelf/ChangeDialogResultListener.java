/*
 * Applies the value chosen in a smart search condition dialog to the SmartSearchFragment reached
 * through the MenuClickListener. The dialog's arguments give its dialog type and the condition's
 * detail type. The value comes from the arguments, the edit text or the pressed item depending on
 * the type, and is applied as a string. The condition items are rebuilt afterwards.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class ChangeDialogResultListener implements BaseDialogFragment.Callback {
    public final MenuClickListener owner;

    public ChangeDialogResultListener(final MenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        Bundle args = dialog.getArguments();
        final int detailType = args.getInt("detailType");
        // Types 3 and 5 read a long "time" or an int "value" argument; an unknown type applies
        // nothing but still rebuilds.
        switch (args.getInt("dialogType")) {
            case 3:
                long value = args.getLong("time");
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value), detailType);
                break;
            case 5:
                int value2 = args.getInt("value");
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value2), detailType);
                break;
            case 7:
            case 1003:
                // Text is trimmed first; if none is left, the dialog is shown again and an invalid
                // name toast appears instead of applying.
                String text = StringUtils.trim(((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString());
                if (StringUtils.hasText(text)) {
                    SmartSearchFragment.accessApplyConditionValue(this.owner.owner, text, detailType);
                } else {
                    dialog.showNewDialog(this.owner.owner.getFragmentManager());
                    Toast.makeText(this.owner.owner.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1004:
                // For type 1004 the first item (which 0) means true and any other false, so which
                // 1 applies "false".
                boolean value3 = which == 0;
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value3), detailType);
                break;
        }
        SmartSearchFragment.accessBuildConditionItems(this.owner.owner);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
