/*
 * Consumes every touch event sent to the view it is attached to; the progress view passed in is
 * only stored.
 */
package jp.co.sydatra.base.ebook.store.list.mode;

import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;

public class ProgressTouchListener implements View.OnTouchListener {

	public final ListProgressingView progressView;

	public ProgressTouchListener(ListProgressingView progressView){

		super();

		this.progressView = progressView;
	}

	/**
	 * Returning true marks the touch handled, so touches on this view trigger nothing further.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event){
		return true;
	}
}
