package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Common#invokeGetAuthorId}.</br>
 */
public class CommonAuthorIdTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Common common;
    /**
     * The name is passed unchanged to invokeGetAuthorId; the author id comes back boxed as an Integer.
     */
    public final String name;
    public final ResultListener<Integer> listener;

    /**
     * Constructs a task for {@link NativeMethod4Common#invokeGetAuthorId}.
     */
    public CommonAuthorIdTask(final NativeMethod4Common common,
            final ExecutorType type,
            final String name,
            final ResultListener<Integer> listener) {
        super(type);
        this.common = common;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public Integer doInBackground(final Void... params) {
        // The count runs under NativeMethodBase.lock, so it cannot overlap another native call
        // guarded by that lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetAuthorId(this.common, this.name);
        }
    }

    @Override
    public void onPostExecute(final Integer result) {
        // The listener must be non-null and sees the result before super.onPostExecute.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
