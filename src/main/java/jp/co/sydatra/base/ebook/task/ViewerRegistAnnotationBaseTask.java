package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Viewer#callRegistAnnotationBase}.</br>
 */
public class ViewerRegistAnnotationBaseTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Viewer viewer;
    /**
     * The key and flag are passed unchanged to callRegistAnnotationBase; the registered annotation's id comes back
     * boxed as an Integer.
     */
    public final Object key;
    public final boolean flag;
    public final ResultListener<Integer> listener;

    /**
     * Constructs a task for {@link NativeMethod4Viewer#callRegistAnnotationBase}.
     */
    public ViewerRegistAnnotationBaseTask(final NativeMethod4Viewer viewer,
            final ExecutorType type,
            final Object key,
            final boolean flag,
            final ResultListener<Integer> listener) {
        super(type);
        this.viewer = viewer;
        this.key = key;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Integer doInBackground(final Void... params) {
        // The shared native lock keeps this registration from overlapping any other native call made
        // under NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callRegistAnnotationBase(this.viewer, this.key, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Integer result) {
        // The listener runs before the superclass step with a null source. Pass
        // ResultListener.NO_OP rather than null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
