/*
 * Replaces an existing smart search condition with the value edited in its dialog, on the
 * SmartSearchFragment reached through the ItemLongClickListener. For each dialog type it reads the
 * new value, removes the old condition by the item's text and type, and applies the new value
 * under the dialog's detail type. It then rebuilds the condition items.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class DetailDialogResultListener implements BaseDialogFragment.Callback {
    public final ItemLongClickListener owner;

    public DetailDialogResultListener(final ItemLongClickListener yd) {
        this.owner = yd;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        Bundle args = dialog.getArguments();
        final int detailType = args.getInt("detailType");
        // Removal comes right before each apply, so the old condition goes away only when a new
        // value is applied.
        switch (args.getInt("dialogType")) {
            case 3:
                long value = args.getLong("time");
                SmartSearchFragment.accessRemoveCondition(this.owner.owner, this.owner.item.text, this.owner.item.type);
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value), detailType);
                break;
            case 5:
                int value2 = args.getInt("value");
                SmartSearchFragment.accessRemoveCondition(this.owner.owner, this.owner.item.text, this.owner.item.type);
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value2), detailType);
                break;
            case 7:
            case 1003:
                String text = StringUtils.trim(((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString());
                // Blank text reopens the dialog with an invalid name toast, and the old condition
                // stays.
                if (StringUtils.hasText(text)) {
                    SmartSearchFragment.accessRemoveCondition(this.owner.owner, this.owner.item.text, this.owner.item.type);
                    SmartSearchFragment.accessApplyConditionValue(this.owner.owner, text, detailType);
                } else {
                    dialog.showNewDialog(this.owner.owner.getFragmentManager());
                    Toast.makeText(this.owner.owner.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1004:
                // Unlike ChangeDialogResultListener, type 1004 here reads the boolean "value"
                // argument, not the pressed item index.
                boolean value3 = args.getBoolean("value");
                SmartSearchFragment.accessRemoveCondition(this.owner.owner, this.owner.item.text, this.owner.item.type);
                SmartSearchFragment.accessApplyConditionValue(this.owner.owner, String.valueOf(value3), detailType);
                break;
        }
        // The rebuild runs for every type, including unknown ones and rejected text.
        SmartSearchFragment.accessBuildConditionItems(this.owner.owner);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
    }
}
