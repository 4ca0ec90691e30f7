/*
 * Applies NativeMethod4Viewer.callUpdateTheme with an index, a page and a flag while holding
 * NativeMethodBase.lock, and reports the Boolean result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Viewer#callUpdateTheme}.</br>
 */
public class ViewerUpdateThemeTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * The same arguments as ViewerIndexPairTask, but passed to callUpdateTheme.
     */
    public final NativeMethod4Viewer viewer;
    public final int index;
    public final int page;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Viewer#callUpdateTheme}.
     */
    public ViewerUpdateThemeTask(final NativeMethod4Viewer viewer,
            final ExecutorType type,
            final int index,
            final int page,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        // super(type) must be the first statement, so SequentialTask is built before any field is
        // assigned.
        super(type);
        this.viewer = viewer;
        this.index = index;
        this.page = page;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // The theme update waits for any call already holding NativeMethodBase.lock and blocks
        // such calls until it returns.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callUpdateTheme(this.viewer, this.index, this.page, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // A null listener would throw a NullPointerException here before super.onPostExecute runs,
        // so callers that ignore the result can pass ResultListener.NO_OP.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
