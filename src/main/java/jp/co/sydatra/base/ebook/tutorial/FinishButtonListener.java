/*
 * Click listener that forwards a button click to ViewPagerTutorial.onClickFinish. It extends
 * Butter Knife's DebouncingOnClickListener, so rapid repeat clicks are dropped before they reach
 * doClick.
 */
package jp.co.sydatra.base.ebook.tutorial;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial_ViewBinding;

public class FinishButtonListener extends DebouncingOnClickListener {

	public final ViewPagerTutorial_ViewBinding binding;
	public final ViewPagerTutorial tutorial;

	public FinishButtonListener(ViewPagerTutorial_ViewBinding binding, ViewPagerTutorial tutorial){

		super();

		this.binding = binding;
		this.tutorial = tutorial;
	}

	/**
	 * Called by the base class's onClick only for clicks that pass its debounce check.
	 */
	@Override
	public void doClick(View view) {
		tutorial.onClickFinish();
	}

}
