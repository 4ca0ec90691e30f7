/*
 * A RelativeLayout that, from construction on, sends its key and touch events to a
 * ProgressKeyListener and a ProgressTouchListener, each given this view.
 */
package jp.co.sydatra.base.ebook.view.store.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jp.co.sydatra.base.ebook.store.list.mode.ProgressKeyListener;
import jp.co.sydatra.base.ebook.store.list.mode.ProgressTouchListener;

public class ListProgressingView extends RelativeLayout{
	
	@SuppressWarnings("unused")
	public ListProgressingView(Context context) {
		super(context);
		init();
	}
	
	@SuppressWarnings("unused")
	public ListProgressingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("unused")
	public ListProgressingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor ends here, so the listeners are attached however the view is created;
	 * final stops subclasses from changing it while construction is under way.
	 */
	public final void init(){
		// このViewブロックの上をクリックさせない。
		setOnKeyListener(new ProgressKeyListener(this));
		setOnTouchListener(new ProgressTouchListener(this));
	}
}
