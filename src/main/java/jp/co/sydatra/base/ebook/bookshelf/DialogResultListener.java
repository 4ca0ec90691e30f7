/*
 * Handles the edit-or-delete choice for the smart-search condition held in the
 * FolderItemClickListener state.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class DialogResultListener implements BaseDialogFragment.Callback {
	public final FolderItemClickListener state;
	public DialogResultListener(FolderItemClickListener state) {
		super();
		this.state = state;
	}
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// Index 0 opens the editor, whose result DialogInputListener applies later; any other
		// index removes the condition and rebuilds the list at once.
		if (which == 0) {
			// Edit the condition
			SmartSearchFragment.accessShowItemEditor(state.owner, state.item, new DialogInputListener(this));
		} else {
			// Delete the condition
			SmartSearchFragment.accessRemoveCondition(state.owner, state.item.text, state.item.type);
			SmartSearchFragment.accessBuildConditionItems(state.owner);
		}
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
