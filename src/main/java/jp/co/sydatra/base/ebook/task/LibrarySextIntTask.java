/*
 * Updates smart-bookshelf last-reading data by passing five integers to
 * invokeUpdateSmartBookShelfLastReadingData in doInBackground, holding NativeMethodBase.lock. The
 * Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibrarySextIntTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int first;
	public final int second;
	public final int third;
	public final int fourth;
	public final int fifth;
	public final ResultListener callback;

	public LibrarySextIntTask(NativeMethod4Library library,
			ExecutorType type, int first, int second,
			int third, int fourth, int fifth, ResultListener callback) {
		super(type);
		this.library = library;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// Arguments reach the native method positionally as first through fifth, so the
			// constructor's parameter order is the order the native side receives.
			return NativeMethod4Library.invokeUpdateSmartBookShelfLastReadingData(
					library, first, second, third, fourth, fifth);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener sees the result before super.onPostExecute runs.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
