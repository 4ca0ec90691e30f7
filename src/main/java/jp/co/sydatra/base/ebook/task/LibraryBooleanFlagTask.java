/*
 * Runs NativeMethod4Library.invokeRegistBookShelfSortBase with a position and a flag inside a
 * SequentialTask with a Boolean result. doInBackground resets the database manager and then makes
 * that call under NativeMethodBase.lock, and onPostExecute passes a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryBooleanFlagTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int position;
	public final boolean flag;
	public final ResultListener listener;
	
	public LibraryBooleanFlagTask(NativeMethod4Library library, ExecutorType executorType, int position, boolean flag, ResultListener listener) {
		super(executorType);
		this.library = library;
		this.position = position;
		this.flag = flag;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		synchronized (NativeMethodBase.lock) {
			// The reset comes first and sits inside the same lock as the registration, so no
			// locked native call can slip in between them.
			NativeMethod4Library.invokeResetDatabaseManager(library);
			result = NativeMethod4Library.invokeRegistBookShelfSortBase(library, position, flag);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener is called with null as its second argument; only after that does the base
		// class's onPostExecute run.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
