/*
 * A runnable that kills the app's own process when run; run never reads the stored activity.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

public class ProcessKiller implements Runnable {
	public final ViewerActivity activity;
	public ProcessKiller(ViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
