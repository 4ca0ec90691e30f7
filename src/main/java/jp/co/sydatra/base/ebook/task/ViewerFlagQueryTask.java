/*
 * Calls NativeMethod4Viewer.callCheckJsonFile with the stored int and flag under
 * NativeMethodBase.lock and passes the Boolean to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerFlagQueryTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer mViewer;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    /**
     * The other Viewer tasks here share this constructor signature and differ only in the static
     * method doInBackground calls and the result type.
     */
    public ViewerFlagQueryTask(NativeMethod4Viewer viewer, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mViewer = viewer;
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callCheckJsonFile(mViewer, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
