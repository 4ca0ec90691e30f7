/*
 * Moves a bookshelf in the background: within one NativeMethodBase.lock block it resets the
 * database manager, then passes position and index to invokeUpdateBookShelfPosition, and the
 * Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryPairTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final int position;
	public final int index;
	public final ResultListener callback;

	public LibraryPairTask(NativeMethod4Library manager, ExecutorType executor, int position,
			int index,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.position = position;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.invokeResetDatabaseManager(manager);
			// position is passed first and index second; both are int, so reversing them at the
			// constructor still compiles.
			return NativeMethod4Library.invokeUpdateBookShelfPosition(manager, position, index);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener is called without a null check, before the superclass post-execute step.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
