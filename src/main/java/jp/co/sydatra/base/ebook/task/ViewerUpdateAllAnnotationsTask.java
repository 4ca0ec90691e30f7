package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls callUpdateAnnotationAll with an untyped value and a flag in the background and reports the Boolean
 * result. The value is passed through without any type check.
 */
public class ViewerUpdateAllAnnotationsTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Viewer viewer;
    public final Object              value;
    public final boolean             flag;
    public final ResultListener      callback;

    public ViewerUpdateAllAnnotationsTask(NativeMethod4Viewer viewer, ExecutorType executorType, Object value, boolean flag,
            ResultListener callback)
    {
        super(executorType);
        this.viewer = viewer;
        this.value = value;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        // Serialised on NativeMethodBase.lock with all other native calls made by these tasks.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callUpdateAnnotationAll(viewer, value, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback runs with a null error before the base class step.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
