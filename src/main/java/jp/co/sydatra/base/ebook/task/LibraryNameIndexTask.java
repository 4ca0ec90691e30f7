/*
 * Renames a bookshelf in the background: under NativeMethodBase.lock it resets the database
 * manager and then passes index and name to invokeUpdateBookShelfName, and the Boolean result goes
 * to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryNameIndexTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library manager;
	public final int index;
	public final String name;
	public final ResultListener callback;

	public LibraryNameIndexTask(NativeMethod4Library manager, ExecutorType executor, int index,
			String name,
			ResultListener callback) {
		super(executor);
		this.manager = manager;
		this.index = index;
		this.name = name;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Both calls sit in one lock block, so the rename follows the reset with no other
			// locked call in between.
			NativeMethod4Library.invokeResetDatabaseManager(manager);
			return NativeMethod4Library.invokeUpdateBookShelfName(manager, index, name);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// callback is dereferenced without a check, so a null listener throws here.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
