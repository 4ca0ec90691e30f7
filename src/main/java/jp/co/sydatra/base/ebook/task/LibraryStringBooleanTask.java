/*
 * Runs NativeMethod4Library.invokeUpdateShelfName with a position and an id string inside a
 * SequentialTask with a Boolean result. doInBackground resets the database manager before the
 * rename, and both steps hold NativeMethodBase.lock. onPostExecute delivers a value to the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryStringBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int position;
	public final String id;
	public final ResultListener listener;
	
	public LibraryStringBooleanTask(NativeMethod4Library library, ExecutorType executorType, int position, String id, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.position = position;
		this.id = id;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		synchronized (NativeMethodBase.lock) {
			// The reset runs first, inside the same lock as the rename, so the two steps are never
			// split by another locked call.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			result = NativeMethod4Library.invokeUpdateShelfName(library, position, id);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener is called with null as the second argument before the base class completes.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
