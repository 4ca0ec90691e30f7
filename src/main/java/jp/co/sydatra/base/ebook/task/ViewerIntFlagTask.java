/*
 * Fetches a bookmark array from the native viewer module for an index and a flag and passes the
 * untyped result to the listener. The fetch runs under NativeMethodBase.lock, and the listener is
 * told before the base class's post-execute handling.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ViewerIntFlagTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Viewer viewer;
    public final int index;
    public final boolean flag;
    public final ResultListener callback;

    public ViewerIntFlagTask(final NativeMethod4Viewer viewer,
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
            // The result is an Object, so the listener has to cast it to whatever the native call
            // returns.
            return NativeMethod4Viewer.fetchBookmarkArray(viewer, index, flag);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }
}
