/*
 * Retrieves an annotation sync id as a String via fetchAnnotationSyncId for index and flag,
 * running under NativeMethodBase.lock in doInBackground, then hands it to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerIndexFlagStringTask extends
		SequentialTask<Void, Void, String> {
	public final NativeMethod4Viewer viewer;
	public final int index;
	public final boolean flag;
	public final ResultListener callback;

	public ViewerIndexFlagStringTask(NativeMethod4Viewer viewer,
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
	public String doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock){
			return NativeMethod4Viewer.fetchAnnotationSyncId(
					viewer, index, flag);
		}
	}

	@Override
	public void onPostExecute(String result) {
		// The String is passed to the listener as returned; the task neither trims it nor checks
		// it for null or emptiness.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
