/*
 * Sends an index, a page and a flag to NativeMethod4Viewer.callUpdateLineSpace while holding
 * NativeMethodBase.lock and passes the Boolean result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Viewer#callUpdateLineSpace}.</br>
 */
public class ViewerIndexPairTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * The index, page and flag are fixed at construction and passed in that order to
     * callUpdateLineSpace.
     */
    public final NativeMethod4Viewer viewer;
    public final int index;
    /**
     * The page comes second among the ints, so constructing with (viewer, type, 2, 7, true,
     * listener) calls callUpdateLineSpace(viewer, 2, 7, true).
     */
    public final int page;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Viewer#callUpdateLineSpace}.
     */
    public ViewerIndexPairTask(final NativeMethod4Viewer viewer,
            final ExecutorType type,
            final int index,
            final int page,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        super(type);
        this.viewer = viewer;
        this.index = index;
        this.page = page;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // Holding the shared lock keeps this viewer update from overlapping any other call that
        // locks NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callUpdateLineSpace(this.viewer, this.index, this.page, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The listener runs first with a null source, then super.onPostExecute.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
