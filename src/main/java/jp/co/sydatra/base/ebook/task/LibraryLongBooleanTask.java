/*
 * Runs NativeMethod4Library.invokeUpdateRedownloadLimit with a position and two long bounds, start
 * and end, inside a SequentialTask with a Boolean result. doInBackground resets the database
 * manager and then makes the update, both while holding NativeMethodBase.lock. onPostExecute
 * reports a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryLongBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int position;
	public final long start;
	public final long end;
	public final ResultListener listener;
	
	public LibraryLongBooleanTask(NativeMethod4Library library, ExecutorType executorType, int position, long start, long end, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.position = position;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		synchronized (NativeMethodBase.lock) {
			// The reset and the update sit in one locked block, so another task's locked native
			// call cannot run between them.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			result = NativeMethod4Library.invokeUpdateRedownloadLimit(library, position, start, end);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener receives the result and null, and then SequentialTask's onPostExecute runs.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
