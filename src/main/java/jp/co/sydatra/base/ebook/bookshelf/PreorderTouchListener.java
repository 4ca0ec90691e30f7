/*
 * On finger lift, shows a yes/no dialog about the chosen book's preorder. The yes button is wired
 * to PreorderCancelDialogListener and the no button to NoOpDialogClickListener, each built with
 * this object.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import jp.co.sydatra.base.ebook.StringResourceIds;

/**
 * 予約済みの文字列を選択したか
 */
public class PreorderTouchListener implements View.OnTouchListener {

	public final LibraryBaseFragment controller;
	public final BookItem entry;

	/**
	 * コンストラクタ.
	 *
	 * @param fragment V/M
	 * @param entry    選択した本
	 */
	public PreorderTouchListener(final LibraryBaseFragment fragment, final BookItem entry) {
		this.controller = fragment;
		this.entry = entry;
	}

	/**
	 * 予約済みの文字列を選択した場合に呼ばれる.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The builder takes the fragment's activity, so the fragment must be attached when the
			// touch ends.
			final AlertDialog.Builder alert = new AlertDialog.Builder(controller.getActivity());
			alert.setTitle(StringResourceIds.library_preorder_dialog_title);
			alert.setMessage(StringResourceIds.library_preorder_dialog_message);
			alert.setPositiveButton(StringResourceIds.yes, new PreorderCancelDialogListener(this));
			alert.setNegativeButton(StringResourceIds.no, new NoOpDialogClickListener(this));
			alert.show();
		}
		// Returning false leaves the touch unconsumed, so showing the dialog does not stop other
		// handling of the event.
		return false;
	}

}
