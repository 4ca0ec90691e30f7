/*
 * Shows a loading screen, then reads the running-process list to judge the state of the app's
 * ":page" process before the incoming Intent is passed on to ViewerActivity. onCreate creates the
 * Handler, and onResume posts startViewerRunnable on it after 500 ms. Both runnables are built
 * with this activity. The static accessors give code holding only the activity reference access to
 * its counters, handler, runnables, process checks, error dialog and launch step.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.viewer.listener.RelayActivityCheckRunnable;
import jp.co.sydatra.base.ebook.viewer.listener.RelayActivityFinishListener;
import jp.co.sydatra.base.ebook.viewer.listener.RelayActivityRetryRunnable;

/**
 * ページプロセスの状態を確認してからビューワーを起動する中継用アクティビティ。
 */
public class ViewerRelayActivity extends BaseActivity {
	/**
	 * 現在のハンドラ
	 */
	public Handler handler;

	/**
	 * 状態をチェックした回数。
	 */
	public int retryCount = 0;

	/**
	 * ページプロセスを再起動した回数。
	 */
	public int restartCount = 0;

	/**
	 * Static wrappers over the instance state; the increment methods return the new value, so a
	 * first incrementRetryCount returns 1.
	 */
	public static int getRetryCount(ViewerRelayActivity activity) {
		return activity.retryCount;
	}

	public static int incrementRetryCount(ViewerRelayActivity activity) {
		return ++activity.retryCount;
	}

	public static int getRestartCount(ViewerRelayActivity activity) {
		return activity.restartCount;
	}

	public static int incrementRestartCount(ViewerRelayActivity activity) {
		return ++activity.restartCount;
	}

	public static Handler getHandler(ViewerRelayActivity activity) {
		return activity.handler;
	}

	public static Runnable getCheckProcessRunnable(ViewerRelayActivity activity) {
		return activity.checkProcessRunnable;
	}

	public static Runnable getStartViewerRunnable(ViewerRelayActivity activity) {
		return activity.startViewerRunnable;
	}

	public static boolean isPageProcessAbsent(ViewerRelayActivity activity) {
		return activity.isPageProcessAbsent();
	}

	public static boolean isPageProcessForeground(ViewerRelayActivity activity) {
		return activity.isPageProcessForeground();
	}

	public static void showErrorDialog(ViewerRelayActivity activity) {
		activity.showErrorDialog();
	}

	public static void launchViewer(ViewerRelayActivity activity) {
		activity.launchViewer();
	}

	public final boolean isPageProcessAbsent() {
		// Matches entries whose name is the package name plus ":page". Returns false as soon as a
		// matching entry is not IMPORTANCE_GONE, and true when nothing matches, including for an
		// empty list.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		String pageProcessName = getPackageName() + ":page";
		for(ActivityManager.RunningAppProcessInfo p : processes) {
			if(p.processName.equals(pageProcessName)) {
				if(p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE) {
					// activity は生きている
					return false;
				}
			}
		}
		return true;
	}

	public final boolean isPageProcessForeground() {
		// Checks the same ":page" process and returns true only when a matching entry has
		// IMPORTANCE_FOREGROUND. A running background process therefore gives false here while
		// isPageProcessAbsent also gives false.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		String pageProcessName = getPackageName() + ":page";
		for(ActivityManager.RunningAppProcessInfo p : processes) {
			if(p.processName.equals(pageProcessName)) {
				if(p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public final void showErrorDialog() {
		// The dialog's title and message string ids travel in the args Bundle, and
		// RelayActivityFinishListener is built with this activity.
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.viewer_relay_error_title);
		args.putInt("messageId", StringResourceIds.viewer_relay_error_message);
		new BaseDialogFragment().showDialog(
			getSupportFragmentManager(),
			1000,
			args,
			new RelayActivityFinishListener(this));
	}

	public final void launchViewer() {
		Intent i = getIntent();

		// Only an Intent carrying data is passed on, with its extras and data copied into a new
		// ViewerActivity Intent; this activity does not finish itself here.
		if(i.getData() != null) {
			Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
			intent.putExtras(i);
			intent.setData(i.getData());
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ハンドラを生成
		handler = new Handler();

		// レイアウトの設定
		setContentView(LayoutRes.viewer_loading);
	}

	@Override
	public void onResume() {
		// The start check is posted on every resume, so coming back to this activity runs it again
		// after 500 ms.
		super.onResume();

		// 0.5秒待ってからチェック
		handler.postDelayed(startViewerRunnable, 500);
	}

	/**
	 * プロセスの状態をチェック。
	 */
	public Runnable checkProcessRunnable = new RelayActivityCheckRunnable(this);

	/**
	 * ActivityManager#getRunningAppProcesses() を利用して、プロセスの状態をチェックする。
	 */
	public Runnable startViewerRunnable = new RelayActivityRetryRunnable(this);
}
