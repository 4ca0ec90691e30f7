/*
 * Updates bookshelf last-reading data by passing four integers to
 * invokeUpdateBookShelfLastReadingData in doInBackground, under NativeMethodBase.lock. The Boolean
 * outcome is then reported to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryQuadIntTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int first;
	public final int second;
	public final int third;
	public final int fourth;
	public final ResultListener callback;

	public LibraryQuadIntTask(NativeMethod4Library library,
			ExecutorType type,
			int first, int second, int third, int fourth,
			ResultListener callback) {
		super(type);
		this.library = library;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// The four fields go to the native call in the order first, second, third, fourth;
			// swapping constructor arguments changes what is written.
			return NativeMethod4Library.invokeUpdateBookShelfLastReadingData(
					library, first, second, third, fourth);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
