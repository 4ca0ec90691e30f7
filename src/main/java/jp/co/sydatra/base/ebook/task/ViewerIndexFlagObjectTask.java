/*
 * Fetches an author array from the viewer for index and flag via fetchAuthorArray in
 * doInBackground and passes the Object result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerIndexFlagObjectTask extends
		SequentialTask<Void, Void, Object> {
	public final NativeMethod4Viewer viewer;
	public final int index;
	public final boolean flag;
	public final ResultListener callback;

	public ViewerIndexFlagObjectTask(NativeMethod4Viewer viewer,
			ExecutorType type,
			int index, boolean flag,
			ResultListener callback) {
		super(type);
		this.viewer = viewer;
		this.index = index;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {
		// Waiting on NativeMethodBase.lock keeps this fetch from running alongside any of the
		// other tasks here.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Viewer.fetchAuthorArray(
					viewer, index, flag);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
