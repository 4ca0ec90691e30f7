/*
 * When a row is clicked, makes the screen type that row shows the selected one. It writes the type
 * to the dialog fragment and refreshes the list.
 */
package jp.co.sydatra.base.ebook.startscreen;

import android.view.View;

import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

/**
 * 画面の選択状態を切り替えるリスナ
 */
public class ScreenTypeClickListener implements View.OnClickListener {

	/**
	 * アダプタ
	 */
	public final ScreenSelectionDialogFragment.ScreenListAdapter adapter;

	/**
	 * 選択対象表示用ViewHolder
	 */
	public final ScreenSelectionDialogFragment.ScreenSelectionViewHolder holder;

	/**
	 * コンストラクタ
	 * 
	 * @param adapter
	 * @param holder
	 */
	public ScreenTypeClickListener(final ScreenSelectionDialogFragment.ScreenListAdapter adapter,
			final ScreenSelectionDialogFragment.ScreenSelectionViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * 自分の選択状態を切り替え、変化があればアダプタに表示更新の依頼を出す
	 */
	@Override
	public void onClick(final View v) {
		// getAdapterPosition can be -1 while the holder is unbound or pending layout. A position
		// at or past the list end, such as 3 in a list of 3 items, is also ignored.
		if (this.holder.getAdapterPosition() >= this.adapter.items.size()
				|| this.holder.getAdapterPosition() < 0) {
			return; // 範囲外の位置は無視
		}
		final ScreenSelectionManager.ScreenType type = this.adapter.items.get(this.holder.getAdapterPosition());
		// 変化がなければ何もせずに帰る
		if (ScreenSelectionDialogFragment.getScreenType(this.adapter.fragment) == type) {
			return;
		}
		ScreenSelectionDialogFragment.setScreenType(this.adapter.fragment, type);
		// A full refresh is needed because both the newly selected row and the previously selected
		// row change their display.
		this.adapter.notifyDataSetChanged();
	}
}
