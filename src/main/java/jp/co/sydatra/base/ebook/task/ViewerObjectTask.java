/*
 * Calls NativeMethod4Viewer.fetchReadingInfo with the stored int and flag under
 * NativeMethodBase.lock and forwards the Object result to the listener unchanged.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerObjectTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Viewer mViewer;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public ViewerObjectTask(NativeMethod4Viewer viewer, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mViewer = viewer;
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Object doInBackground(Void... params) {
        // Everything inside this block, the native fetch included, runs only while no other task
        // holds NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.fetchReadingInfo(mViewer, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The listener receives the Object uncast, with null as the second argument.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
