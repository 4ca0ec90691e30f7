/*
 * Passes an index, a text and a flag to NativeMethod4Common.invokeUpdateFilePath under
 * NativeMethodBase.lock and delivers the Boolean result to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Common#invokeUpdateFilePath}.</br>
 */
public class CommonUpdateFilePathTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int index;
    /**
     * The text is stored as given; nothing here checks it for null or empty before it reaches the
     * call.
     */
    public final String text;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Common#invokeUpdateFilePath}.
     */
    public CommonUpdateFilePathTask(final NativeMethod4Common common,
            final ExecutorType type,
            final int index,
            final String text,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        super(type);
        this.common = common;
        this.index = index;
        this.text = text;
        this.flag = flag;
        this.listener = listener;
    }

    /**
     * The params varargs is not read, because every argument of the call comes from the final
     * fields set in the constructor.
     */
    @Override
    public Boolean doInBackground(final Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateFilePath(this.common, this.index, this.text, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The Boolean goes to the listener as returned, without unboxing, and the event source is
        // null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
