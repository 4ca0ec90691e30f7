/*
 * Runs NativeMethod4Viewer.callUpdateFontSize with a position, a double factor and an isRestore
 * flag inside a SequentialTask with a Boolean result. doInBackground holds NativeMethodBase.lock
 * for the call, and onPostExecute forwards a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerDoubleBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Viewer viewer;
	public final int position;
	public final double factor;
	public final boolean isRestore;
	public final ResultListener listener;
	
	public ViewerDoubleBooleanTask(NativeMethod4Viewer viewer, ExecutorType executorType, int position, double factor, boolean isRestore, ResultListener listener) {
		super(executorType);
		this.viewer = viewer;
		this.position = position;
		this.factor = factor;
		this.isRestore = isRestore;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// Serialized by the static lock that every Common, Library and Viewer task takes; the lock
		// is released even if the call throws.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Viewer.callUpdateFontSize(viewer, position, factor, isRestore);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener must be non-null; it receives the result and null before the base class
		// runs its own step.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
