/*
 * Calls NativeMethod4Viewer.fetchAnnotationUpdateDate with the stored int and flag under
 * NativeMethodBase.lock and passes the Long result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerLongTask extends SequentialTask<Void, Void, Long> {

    public final NativeMethod4Viewer mViewer;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public ViewerLongTask(NativeMethod4Viewer viewer, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mViewer = viewer;
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Long doInBackground(Void... vvoid) {
        // The varargs are ignored, and both inputs were fixed when the task was constructed.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.fetchAnnotationUpdateDate(mViewer, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Long result) {
        // The Long goes to the listener before super.onPostExecute, so any base-class post-execute
        // work happens only after the listener returns.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
