/*
 * Runs NativeMethod4Viewer.callUpdateLastIndex with an index, a long value and an isRestore flag
 * inside a SequentialTask with a Boolean result. The call happens under NativeMethodBase.lock, and
 * onPostExecute reports a value to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerLongBooleanTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Viewer viewer;
	public final int index;
	public final long value;
	public final boolean isRestore;
	public final ResultListener listener;
	
	public ViewerLongBooleanTask(NativeMethod4Viewer viewer, ExecutorType executorType, int index, long value, boolean isRestore, ResultListener listener) {
		super(executorType);
		this.viewer = viewer;
		this.index = index;
		this.value = value;
		this.isRestore = isRestore;
		this.listener = listener;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = null;
		// Holding the shared lock means this call waits for any other task already inside its
		// locked native call.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Viewer.callUpdateLastIndex(viewer, index, value, isRestore);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		// The listener is told with null as its second argument, before SequentialTask's
		// onPostExecute.
		listener.onResult(result, null);
		super.onPostExecute(result);
	}
}
