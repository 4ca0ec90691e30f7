package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Common#invokeUpdateFileSize}.</br>
 */
public class CommonLongFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int index;
    /**
     * The offset is a long and is passed to invokeUpdateFileSize without narrowing, so values beyond the
     * int range reach the call intact.
     */
    public final long offset;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Common#invokeUpdateFileSize}.
     */
    public CommonLongFlagTask(final NativeMethod4Common common,
            final ExecutorType type,
            final int index,
            final long offset,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        super(type);
        this.common = common;
        this.index = index;
        this.offset = offset;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // Runs under the shared native lock, which serializes it with all other tasks that lock
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateFileSize(this.common, this.index, this.offset, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // A null listener throws NullPointerException here; ResultListener.NO_OP is the no-op
        // choice.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
