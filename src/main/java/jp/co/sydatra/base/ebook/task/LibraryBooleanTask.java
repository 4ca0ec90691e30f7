/*
 * Runs NativeMethod4Library.invokeMoveShelfbyLongTap with start, max and event values inside a
 * SequentialTask with a Boolean result. doInBackground resets the database manager and then moves
 * the shelf, both while holding NativeMethodBase.lock. onPostExecute forwards a value to the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int start;
	public final int max;
	public final int event;
	public final ResultListener listener;
	
	public LibraryBooleanTask(NativeMethod4Library library, ExecutorType executorType, int start, int max, int event, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.start = start;
		this.max = max;
		this.event = event;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		synchronized (NativeMethodBase.lock) {
			// The reset and the move happen as one unit under the shared lock, in this order.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			result = NativeMethod4Library.invokeMoveShelfbyLongTap(library, start, max, event);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener must be set; it receives the result and null before SequentialTask
		// finishes.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
