/*
 * Dialog callback that routes a chosen smart-search condition to its editor. The picked index
 * selects a key string from keys and a type number from values. The type's SmartSearchType ordinal
 * then chooses a date editor, a value editor or a reset. The reset may first ask for confirmation
 * through ConditionSelectResultListener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.task.SmartSearchType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * スマートシェルフ検索の条件項目クリック時のイベントリスナー。
 */
public class ConditionItemClickResultListener implements BaseDialogFragment.Callback {

	public final SmartSearchFragment owner;

	public final ArrayList keys;

	public final ArrayList values;

	public final BaseDialogFragment.Callback callback;

	public ConditionItemClickResultListener(SmartSearchFragment owner,
			ArrayList keys, ArrayList values, BaseDialogFragment.Callback callback) {
		this.owner = owner;
		this.keys = keys;
		this.values = values;
		this.callback = callback;
	}

	@Override
	public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
		// which must index both lists, and their entries must be a String and a non-null Integer,
		// or the cast or unboxing throws.
		String key = (String) keys.get(which);
		int type = (Integer) values.get(which);
		// 条件種別の列挙順で処理を振り分ける
		switch (SmartSearchType.fromValue(type).ordinal()) {
			case 0 :
			case 10 :
			case 18 :
			case 24 :
				SmartSearchFragment.accessShowDateEditor(owner, key, type, callback);
				break;
			case 6 :
			case 7 :
			case 8 :
				SmartSearchFragment.accessShowValueEditor(owner, key, type, null, callback);
				break;
			case 37 :
				// With entries in the type list, a confirmation dialog with request code 1001 is
				// shown and ConditionSelectResultListener does the reset. With an empty list the
				// reset happens at once.
				if (!SmartSearchFragment.accessTypeList(owner).isEmpty()) {
					Bundle data = new Bundle();
					data.putInt("messageId", StringResourceIds.library_condition_select_all);
					BaseDialogFragment dialogFragment = new BaseDialogFragment();
					dialogFragment.showDialog(owner.getFragmentManager(), 1001, data, new ConditionSelectResultListener(this, type));
					return;
				}
				SmartSearchFragment.accessResetCondition(owner, type);
				break;
			case 17 :
			case 35 :
			case 36 :
				SmartSearchFragment.accessShowValueEditor(owner, key, type, null, callback);
				break;
			default :
				break;
		}
	}

	/**
	 * Cancelling leaves the conditions untouched.
	 */
	@Override
	public void onDialogCancelled(BaseDialogFragment dialog) {
	}

}
