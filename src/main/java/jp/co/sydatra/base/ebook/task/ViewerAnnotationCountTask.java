/*
 * Counts annotations through the native viewer module for an index and a flag and delivers the
 * Long to the listener. The native read runs while holding NativeMethodBase.lock, and the listener
 * is called before the base class's post-execute handling.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerAnnotationCountTask extends SequentialTask<Void, Void, Long> {

    public final NativeMethod4Viewer viewer;
    public final int index;
    /**
     * Passed unchanged as the third argument of the count call. This class gives it no meaning of
     * its own.
     */
    public final boolean flag;
    public final ResultListener callback;

    public ViewerAnnotationCountTask(final NativeMethod4Viewer viewer,
                                     final ExecutorType executorType,
                                     final int index,
                                     final boolean flag,
                                     final ResultListener callback){
        super(executorType);
        this.viewer = viewer;
        this.index = index;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Long doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The count is read under the shared lock, so it cannot run at the same time as other
            // locked native calls.
            return NativeMethod4Viewer.fetchAnnotationCount(viewer, index, flag);
        }
    }

    @Override
    public void onPostExecute(final Long result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
