/*
 * Logs the user out on a background thread while a non-cancelable progress dialog covers the
 * settings screen. onPreExecute shows the dialog on the UI thread. doInBackground then cancels any
 * running sync, stops the app state and calls the logout service. Finally onPostExecute dismisses
 * the dialog and acts on the result. The message field carries the service text from the
 * background step to the UI step.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;

/**
 * ログアウト用のAsyncTask
 */
public class LogoutTask extends AsyncTask<Void, Void, Boolean> {
	public final LibraryPreferenceFragment owner;

	public IndeterminateProgressDialogFragment progressDialog;
	public String message;

	public LogoutTask(final LibraryPreferenceFragment o) {
		this.owner = o;
	}

	@Override
	public Boolean doInBackground(final Void... params) {
		// 同期内容のキャンセル
		// 最大で30秒、同期アクティブな状態が終了するのを待つ
		final EbookApplication app = EbookApplication.getInstance();
		if (app.isSyncActive()) {
			EbookApplication.getContentManager().cancelSync();
			// Polls once a second, at most 30 times, so the wait is capped near 30 seconds. If
			// sync ends after three polls, the loop breaks at i = 3. If it is still active after
			// 30 polls, logout goes ahead anyway.
			for (int i = 0; i < 30; i++) {
				if (app.isSyncActive()) {
					try {
						Thread.sleep(1000);
					} catch (final InterruptedException e) {
					}
				} else {
					break;
				}
			}
		}
		// 実行中または待機中の場合は停止する
		if (EbookApplication.getAppState().isRunning()
				|| EbookApplication.getAppState().isWaiting()) {
			EbookApplication.getAppState().stop();
		}
		// ログアウト処理
		app.onSessionStart();
		final LoginService service = new LoginService();
		final boolean result = service.logout((jp.co.sydatra.base.ebook.account.AccountListener) null);
		this.message = service.getMessage();
		return result;
	}

	@Override
	public void onPreExecute() {
		this.progressDialog = IndeterminateProgressDialogFragment.newInstance(null,
				this.owner
						.getString(StringResourceIds.process_user_logout));
		this.progressDialog.setCancelable(false);
		this.progressDialog.show(owner.getActivity()
				.getSupportFragmentManager(), "logout");
	}

	@Override
	public void onPostExecute(final Boolean result) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = null;
		// On success the owner's flag is cleared and the library is reset. On failure the message
		// stored in doInBackground is shown.
		if (result) {
			LibraryPreferenceFragment.applyFlag(owner, false);
			LibraryPreferenceFragment.resetLibrary(owner);
		}
		else {
			LibraryPreferenceFragment.showMessage(owner, this.message);
		}
	}
}
