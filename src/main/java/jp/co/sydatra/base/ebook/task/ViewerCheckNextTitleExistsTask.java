/*
 * Calls checkNextTitleExists on the viewer with an index and a flag, in doInBackground under
 * NativeMethodBase.lock. The Object result is then delivered to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerCheckNextTitleExistsTask extends
		SequentialTask<Void, Void, Object> {
	public final NativeMethod4Viewer viewer;
	public final int index;
	public final boolean flag;
	public final ResultListener callback;

	public ViewerCheckNextTitleExistsTask(NativeMethod4Viewer viewer,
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
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Viewer.checkNextTitleExists(
					viewer, index, flag);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The result is untyped here, so the listener must know what checkNextTitleExists returns
		// before casting it.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}

}
