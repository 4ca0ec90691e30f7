/*
 * Applies one annotation update through the viewer handle, off the caller's thread. All six
 * arguments, starting with pageIndex, are captured at construction. They go to
 * callUpdateAnnotation under NativeMethodBase.lock in the order pageIndex, text, offset, value,
 * enabled. The Boolean outcome then goes to the callback before the superclass hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Updates an annotation (updateAnnotation) with text, an offset, a value and an enabled flag and
 * reports the Boolean result.
 */
public class ViewerUpdateAnnotationTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Viewer viewer;
    public final int                 pageIndex;
    public final String              text;
    public final int                 offset;
    public final String              value;
    public final boolean             enabled;
    public final ResultListener      callback;

    /**
     * text and value are both String, and pageIndex and offset are both int, so a swapped argument
     * compiles silently; keep the call-site order exactly as declared here.
     */
    public ViewerUpdateAnnotationTask(NativeMethod4Viewer viewer, ExecutorType executorType, int pageIndex, String text, int offset, String value , boolean enabled, ResultListener callback)
    {
        super(executorType);
        this.viewer = viewer;
        this.pageIndex = pageIndex;
        this.text = text;
        this.offset = offset;
        this.value = value;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        synchronized (NativeMethodBase.lock) {
            // pageIndex and offset reach the native call unchecked, and so do null strings.
            return NativeMethod4Viewer.callUpdateAnnotation(viewer, pageIndex, text, offset, value, enabled);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The callback receives the result and null, ahead of super.onPostExecute.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
