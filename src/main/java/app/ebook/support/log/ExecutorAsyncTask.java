/*
 * Base AsyncTask that adds executeTask, which chooses how the task is started from the platform
 * level it is running on.
 */
package app.ebook.support.log;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class ExecutorAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	// Runs on the thread pool where executeOnExecutor is available
	@SuppressLint("NewApi")
	public AsyncTask<Params, Progress, Result> executeTask(Params... params) {
		// executeOnExecutor only exists from API 11; older releases fall back to plain execute.
		if (Build.VERSION.SDK_INT >= 11) {
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
