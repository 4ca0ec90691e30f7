/*
 * Fetches an annotation array from the native viewer module for an index and a flag and hands it
 * to the listener as a plain Object. Its constructor has the same shape as the bookmark task's,
 * and only the native method called differs.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerIntFlagObjectTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Viewer viewer;
    /**
     * Sent to the native call with flag, in the order viewer, index, flag.
     */
    public final int index;
    public final boolean flag;
    public final ResultListener callback;

    public ViewerIntFlagObjectTask(final NativeMethod4Viewer viewer,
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
    public Object doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // Made under the shared lock, so no other locked native call runs at the same time.
            return NativeMethod4Viewer.fetchAnnotationArray(viewer, index, flag);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }
}
