/*
 * Runs NativeMethod4Viewer.callRegistReadingInfo with an arbitrary object and an isRestore flag
 * inside a SequentialTask with a Boolean result. The call holds NativeMethodBase.lock, and
 * onPostExecute passes a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Viewer viewer;
	/**
	 * Passed to the native call as it is; this class never inspects it.
	 */
	public final Object object;
	public final boolean isRestore;
	public final ResultListener listener;
	
	public ViewerBooleanTask(NativeMethod4Viewer viewer, ExecutorType executorType, Object object, boolean isRestore, ResultListener listener) {
		super(executorType);
		this.viewer = viewer;
		this.object = object;
		this.isRestore = isRestore;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// Locking the shared object keeps this viewer call from overlapping the Common and Library
		// tasks' native calls.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Viewer.callRegistReadingInfo(viewer, object, isRestore);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener gets the result and null first, and then SequentialTask's onPostExecute
		// runs.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
