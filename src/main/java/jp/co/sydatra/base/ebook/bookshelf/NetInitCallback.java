/*
 * Permission callback for the library activity. When permission is granted it loads the network
 * config and starts networking; a denial or a cancel prepares the activity to finish.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class NetInitCallback implements BaseActivity.PermissionCallback {
	public final LibraryActivity activity;

	public NetInitCallback(LibraryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionGranted() {
		NetConfig.load();
		new NetUtility().initNet();
	}

	@Override
	public void onPermissionDenied() {
		LibraryActivity.accessPrepareFinish(activity);
	}

	@Override
	public void cancel() {
		LibraryActivity.callPrepareFinish(activity);
	}
}
