/*
 * Registers something through NativeMethod4Viewer.callRegistAnnotation with an Object key and a
 * flag, holding NativeMethodBase.lock, and reports the Boolean result.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Viewer#callRegistAnnotation}.</br>
 */
public class ViewerObjectFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Viewer viewer;
    /**
     * The key is typed Object and is passed on by reference without any type check here, so it is
     * the native side that must accept what it gets.
     */
    public final Object key;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Viewer#callRegistAnnotation}.
     */
    public ViewerObjectFlagTask(final NativeMethod4Viewer viewer,
            final ExecutorType type,
            final Object key,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        super(type);
        this.viewer = viewer;
        this.key = key;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // The lock is shared with every other task in this package, so their native calls and this
        // registration run one at a time.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Viewer.callRegistAnnotation(this.viewer, this.key, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The Boolean reaches the listener as returned, with a null event source.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
