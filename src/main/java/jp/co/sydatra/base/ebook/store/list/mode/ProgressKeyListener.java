/*
 * Consumes every key event sent to the view it is attached to; the progress view passed in is only
 * stored.
 */
package jp.co.sydatra.base.ebook.store.list.mode;

import android.view.KeyEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;

public class ProgressKeyListener implements View.OnKeyListener {

	public final ListProgressingView progressView;

	public ProgressKeyListener(ListProgressingView progressView){

		super();

		this.progressView = progressView;
	}

	/**
	 * Returning true marks the event handled, so no other key handling for that view runs.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event){
		// consume the event to do nothing
		return true;
	}
}
