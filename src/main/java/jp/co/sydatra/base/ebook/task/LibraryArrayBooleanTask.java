/*
 * Runs NativeMethod4Library.invokeMoveShelfs with the selected positions, a start value and a
 * touch value, inside a SequentialTask with a Boolean result. doInBackground first resets the
 * database manager and then moves the shelves, all under NativeMethodBase.lock. onPostExecute
 * reports a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryArrayBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	/**
	 * The caller's array is stored by reference, not copied, so changes the caller makes before
	 * the task runs are seen by the call.
	 */
	public final int[] selected;
	public final int start;
	public final int touch;
	public final ResultListener listener;
	
	public LibraryArrayBooleanTask(NativeMethod4Library library, ExecutorType executorType, int[] selected, int start, int touch, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.selected = selected;
		this.start = start;
		this.touch = touch;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		synchronized (NativeMethodBase.lock) {
			// The reset and the move share one locked block, so no other task holding the lock can
			// run between the two steps.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			result = NativeMethod4Library.invokeMoveShelfs(library, selected, start, touch);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets the result and null before SequentialTask's onPostExecute runs.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
