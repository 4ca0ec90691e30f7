/*
 * Updates shelf last-reading data by passing three integers to invokeUpdateShelfLastReadingData in
 * doInBackground, under the shared native lock. The Boolean outcome is then reported to the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryTripleIntTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Library library;
	public final int first;
	public final int second;
	public final int third;
	public final ResultListener callback;

	public LibraryTripleIntTask(NativeMethod4Library library,
			ExecutorType type, int first,
			int second, int third, ResultListener callback) {
		super(type);
		this.library = library;
		this.first = first;
		this.second = second;
		this.third = third;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			// first, second and third are passed in that order; this is the three-argument
			// counterpart of the four- and five-integer update tasks.
			return NativeMethod4Library.invokeUpdateShelfLastReadingData(
					library, first, second, third);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
