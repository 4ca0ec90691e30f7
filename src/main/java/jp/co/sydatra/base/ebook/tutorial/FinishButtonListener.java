package jp.co.sydatra.base.ebook.tutorial;

import android.view.View;

import c.a.b_2;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial_ViewBinding;

public class FinishButtonListener extends b_2 {

	public final ViewPagerTutorial_ViewBinding binding;
	public final ViewPagerTutorial tutorial;

	public FinishButtonListener(ViewPagerTutorial_ViewBinding binding, ViewPagerTutorial tutorial){

		super();

		this.binding = binding;
		this.tutorial = tutorial;
	}

	/**
	 * Each call forwards to tutorial.onClickFinish(); the clicked view itself is ignored.
	 */
	@Override
	public void a(View view) {
		tutorial.onClickFinish();
	}

}
