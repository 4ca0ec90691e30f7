/*
 * Calls NativeMethod4Viewer.checkBeforeTitleExists with the stored int and flag under
 * NativeMethodBase.lock and passes the result, typed as Object, to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerObjectQueryTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Viewer mViewer;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public ViewerObjectQueryTask(NativeMethod4Viewer viewer, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mViewer = viewer;
        // Both inputs are fixed at construction, and doInBackground ignores its varargs.
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    /**
     * Returns Object rather than Boolean, so the listener has to cast the value to its real type.
     */
    @Override
    public Object doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.checkBeforeTitleExists(mViewer, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
