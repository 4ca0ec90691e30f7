/*
 * Applies the choice from the smart-search section dialog: index 1 turns OR mode on, any other
 * index turns it off, and the condition items are then rebuilt.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public class SelectionDialogListener implements BaseDialogFragment.Callback {
	public final ShowDialogClickListener owner;
	public SelectionDialogListener(ShowDialogClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		SmartSearchFragment.accessSetOrMode(owner.fragment, which == 1);
		SmartSearchFragment.accessBuildConditionItems(owner.fragment);
	}
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}
}
