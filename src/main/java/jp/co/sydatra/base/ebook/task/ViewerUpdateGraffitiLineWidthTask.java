/*
 * Runs one callUpdateGraffitiLineWidth call with start, end and a flag on the executor chosen at
 * construction and reports its Boolean outcome. The call is serialized with the other native tasks
 * through NativeMethodBase.lock. The bounds and flag are final, so each task instance issues one
 * fixed request.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls callUpdateGraffitiLineWidth with start, end and a flag in the background and reports the Boolean result.
 * The bounds are not checked here.
 */
public class ViewerUpdateGraffitiLineWidthTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Viewer viewer;
    public final int                 start;
    public final int                 end;
    public final boolean             flag;
    public final ResultListener      callback;

    /**
     * start and end are both int and keep this order in the native call; nothing here requires
     * start to be at most end.
     */
    public ViewerUpdateGraffitiLineWidthTask(NativeMethod4Viewer viewer, ExecutorType executorType, int start, int end, boolean flag,
            ResultListener callback)
    {
        super(executorType);
        this.viewer = viewer;
        this.start = start;
        this.end = end;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock keeps this update from interleaving with any other call
            // guarded by NativeMethodBase.lock.
            return NativeMethod4Viewer.callUpdateGraffitiLineWidth(viewer, start, end, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback must be non-null; it gets the result and null before super.onPostExecute
        // runs.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
