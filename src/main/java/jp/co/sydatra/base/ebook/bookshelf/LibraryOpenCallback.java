/*
 * Once the library task reports, picks the first screen from the activity's launch intent, then
 * calls showTutorial with false.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * ライブラリ表示時に呼び出すコールバックメソッドを持ちます。
 */
public class LibraryOpenCallback implements ResultListener<Object> {

	public final LoginReceiver owner;

	public LibraryOpenCallback(LoginReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object result, EventObject message) {
		// A missing extra reads as -2, so an absent value or any value at or below -2 resolves the
		// launch screen. A mode of 3, for example, opens main fragment 3 with the bundle extra.
		if (owner.activity.getIntent().getIntExtra("on_open_library_mode", -2) <= -2) {
			LibraryActivity.accessResolveLaunchScreen(owner.activity, false, false);
		} else {
			owner.activity.openMainFragment(owner.activity.getIntent().getIntExtra("on_open_library_mode", -2),
					owner.activity.getIntent().getBundleExtra("on_open_library_mode_bundle"));
		}
		owner.activity.showTutorial(false);
	}

}
