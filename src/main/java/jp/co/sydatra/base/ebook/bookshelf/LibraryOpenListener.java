/*
 * Runs once library opening finishes. It picks the first screen from the intent, resets the stored
 * screen selection time to -1 and turns the tutorial off.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class LibraryOpenListener implements ResultListener<Object> {
	public final LibraryActivity activity;

	public LibraryOpenListener(LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object value, EventObject event) {
		// タブの選択モードをセット
		int setAnd = activity.getIntent().getIntExtra("on_open_library_mode", -2);
		// -2 is the default when the extra is absent. Any value of -2 or below resolves the launch
		// screen; otherwise that mode opens with its bundle, and the extra is reset to -2 so it is
		// used only once.
		if(setAnd <= -2 ){
			LibraryActivity.accessResolveLaunchScreen(activity, true, false);
		}else{
			activity.openMainFragment(activity.getIntent().getIntExtra("on_open_library_mode", -2),
					activity.getIntent().getBundleExtra("on_open_library_mode_bundle"));
			activity.getIntent().putExtra("on_open_library_mode", -2);
		}
		AppSettings.setScreenSelectionTime(-1L);

		// チュートリアルを表示しない
		activity.showTutorial(false);

	}

}
