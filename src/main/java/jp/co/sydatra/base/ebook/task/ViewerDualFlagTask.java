/*
 * Runs its native call under NativeMethodBase.lock, the lock every task in this package shares, so
 * it is serialized with their calls. The constructor captures the index and both flags,
 * doInBackground returns the Object from NativeMethod4Viewer, and onPostExecute passes it to the
 * listener before the superclass's own step.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Fetches fetchLeftMenuThumbnailArray for one index and two flags and hands the result to the
 * listener.
 */
public class ViewerDualFlagTask extends SequentialTask<Void, Void, Object>{

    public final ResultListener callback;

    public final NativeMethod4Viewer viewer;

    /**
     * Passed to fetchLeftMenuThumbnailArray in declaration order, index then flag then secondFlag,
     * after viewer.
     */
    public final int index;
    public final boolean flag;
    public final boolean secondFlag;

    public ViewerDualFlagTask(NativeMethod4Viewer viewer, ExecutorType type, int p1, boolean p2, boolean p3, ResultListener callback) {

        super(type);

        this.viewer = viewer;
        this.index = p1;
        this.flag = p2;
        this.secondFlag = p3;
        this.callback = callback;

    }

    @Override
    public Object doInBackground(Void... Vs){

        Object result;
        synchronized ( NativeMethodBase.lock ) {
            // Holding the shared lock keeps this call from overlapping another task's native call.
            result = NativeMethod4Viewer.fetchLeftMenuThumbnailArray(this.viewer, this.index, this.flag, this.secondFlag);
        }

        return result;
    }

    @Override
    public void onPostExecute(Object result){

        // callback must be non-null; the second onResult argument is null.
        this.callback.onResult(result, null);
        super.onPostExecute(result);

    }

}
