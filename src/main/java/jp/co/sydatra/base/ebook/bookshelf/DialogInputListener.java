/*
 * Applies the value entered in a smart-search condition editor. The dialog arguments carry
 * dialogType, detailType and the value. Each handled type removes the condition being edited
 * (taken from the FolderItemClickListener state reached through parent) and applies the new value
 * as a string under detailType. Condition items are rebuilt after every dialog, handled or not.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.util.StringUtils;

public class DialogInputListener implements BaseDialogFragment.Callback {
	public final DialogResultListener parent;

	public DialogInputListener(DialogResultListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		Bundle bundle = dialog.getArguments();
		final int detailType = bundle.getInt("detailType");
		switch (bundle.getInt("dialogType")) {
		// Types 7 and 1003 read free text; if the trimmed text is blank, the old text is put back
		// in the field and an error toast is shown instead of replacing the condition.
		case 7:
		case 1003:
		{
			EditText editText = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
			String text = StringUtils.trim(editText.getText().toString());
			if (!StringUtils.hasText(text)) {
				editText.setText(parent.state.item.text);
				Toast.makeText(parent.state.owner.getActivity(), StringResourceIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
			} else {
				SmartSearchFragment.accessRemoveCondition(parent.state.owner, parent.state.item.text, parent.state.item.type);
				SmartSearchFragment.accessApplyConditionValue(parent.state.owner, text, detailType);
			}
			break;
		}
		
		// Type 5 takes an int from the value argument; 30, for example, is applied as "30".
		case 5:
		{
			int min = bundle.getInt("value");
			SmartSearchFragment.accessRemoveCondition(parent.state.owner, parent.state.item.text, parent.state.item.type);
			SmartSearchFragment.accessApplyConditionValue(parent.state.owner, String.valueOf(min), detailType);
			break;
		}

		// Type 1004 maps the chosen index to a boolean string: index 0 gives "true", and any other
		// index gives "false".
		case 1004:
		{
			SmartSearchFragment.accessRemoveCondition(parent.state.owner, parent.state.item.text, parent.state.item.type);
			SmartSearchFragment.accessApplyConditionValue(parent.state.owner, String.valueOf(which == 0), detailType);
			break;
		}

		// Type 3 applies the time argument as its decimal string.
		case 3:
		{
			long time = bundle.getLong("time");
			SmartSearchFragment.accessRemoveCondition(parent.state.owner, parent.state.item.text, parent.state.item.type);
			SmartSearchFragment.accessApplyConditionValue(parent.state.owner, String.valueOf(time), detailType);
			break;
		}

		// Unknown types change nothing but still reach the rebuild below.
		default:
			break;
		}

		SmartSearchFragment.accessBuildConditionItems(parent.state.owner);
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
