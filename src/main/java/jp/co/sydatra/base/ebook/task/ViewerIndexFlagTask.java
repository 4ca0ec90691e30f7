/*
 * Calls NativeMethod4Viewer.callDeleteAnnotation with an index and a flag fixed at construction,
 * serialized by NativeMethodBase.lock, and reports the Boolean outcome to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Viewer#callDeleteAnnotation}.</br>
 */
public class ViewerIndexFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer viewer;
    /**
     * The index and flag are fixed at construction and passed to callDeleteAnnotation in that order.
     */
    public final int index;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Viewer#callDeleteAnnotation}.
     */
    public ViewerIndexFlagTask(final NativeMethod4Viewer viewer,
            final ExecutorType type,
            final int index,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        // The ExecutorType is handed to SequentialTask and is not kept as a field here.
        super(type);
        this.viewer = viewer;
        this.index = index;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // The viewer call uses the same lock as the library and common tasks, so a deletion never
        // overlaps their native calls.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callDeleteAnnotation(this.viewer, this.index, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The listener gets the Boolean unchanged, and super.onPostExecute runs after it.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
