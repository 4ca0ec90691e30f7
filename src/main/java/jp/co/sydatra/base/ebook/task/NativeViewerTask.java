/*
 * Fetches a limited annotation array from the viewer native interface on a background routine and
 * passes the resulting object to a listener. Index, page, offset and flag are captured once as
 * final fields and forwarded unchanged to fetchAnnotationArrayLimit, so each task instance always
 * issues the same query.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Method CallBack 로 Object 객체 값을 전달하는 Native Method 호출 Task
 */
public class NativeViewerTask extends SequentialTask<Void, Void, Object> {
    public final NativeMethod4Viewer viewer;
    public final int index;
    public final int page;
    public final long offset;
    public final boolean flag;
    public final ResultListener callback;

    public NativeViewerTask(NativeMethod4Viewer viewer, ExecutorType routine, int index, int page, long offset, boolean flag, ResultListener callback) {
        super(routine);
        this.viewer = viewer;
        this.index = index;
        this.page = page;
        this.offset = offset;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... voids) {
        // This uses the same shared lock as the other native tasks, so only one of these locked
        // native calls runs at a time.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.fetchAnnotationArrayLimit(viewer, index, page, offset, flag);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The raw Object is handed on uncast, with null as the listener's second argument.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
