/*
 * Confirmation callback created by ConditionItemClickResultListener. Whatever button is chosen,
 * every current condition is removed by its text and type, and then the condition type in key is
 * reset. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;


import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * スマートシェルフ検索の条件選択時のイベントリスナー。
 */
public class ConditionSelectResultListener implements BaseDialogFragment.Callback {

	public final ConditionItemClickResultListener listener;

	/**
	 * Holds the condition type number passed from the item listener, not a key string.
	 */
	public final int key;

	public ConditionSelectResultListener(ConditionItemClickResultListener listener, int key) {
		this.listener = listener;
		this.key = key;
	}

	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		for (SmartSearchFragment.SearchConditionItem condition
				: SmartSearchFragment.accessConditionItems(listener.owner)) {
			SmartSearchFragment.accessRemoveCondition(listener.owner, condition.text, condition.type);
		}
		SmartSearchFragment.accessResetCondition(listener.owner, key);
	}

}
