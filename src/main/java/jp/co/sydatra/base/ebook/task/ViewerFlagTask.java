/*
 * Calls NativeMethod4Viewer.checkPurchaseBook with the stored int and flag under
 * NativeMethodBase.lock and reports the Boolean to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer mViewer;

    public final int mInt;

    public final boolean mBoolean;

    public final ResultListener mCallback;

    public ViewerFlagTask(NativeMethod4Viewer viewer, ExecutorType type, int value, boolean flag, ResultListener callback) {
        super(type);
        mViewer = viewer;
        mInt = value;
        mBoolean = flag;
        mCallback = callback;
    }

    @Override
    public Boolean doInBackground(Void... arg0) {
        // Holding the shared lock keeps this viewer call from overlapping library or common calls
        // made by other tasks on the same lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.checkPurchaseBook(mViewer, mInt, mBoolean);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener always gets null as the second argument, and super.onPostExecute runs only
        // after it returns.
        mCallback.onResult(result, null);
        super.onPostExecute(result);
    }

}
