/*
 * Calls NativeMethod4Common.invokeUpdateTaskId with values captured at construction, serialized
 * through NativeMethodBase.lock, and reports the Boolean outcome through the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Common#invokeUpdateTaskId}.</br>
 */
public class CommonUpdateTaskIdTask extends SequentialTask<Void, Void, Boolean> {

    /**
     * The same field set as CommonUpdateFilePathTask, but passed to invokeUpdateTaskId rather than
     * invokeUpdateFilePath.
     */
    public final NativeMethod4Common common;
    /**
     * The index, text and flag reach invokeUpdateTaskId in this order, so swapping constructor
     * arguments of the same type changes the update without any compile error.
     */
    public final int index;
    public final String text;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Common#invokeUpdateTaskId}.
     */
    public CommonUpdateTaskIdTask(final NativeMethod4Common common,
            final ExecutorType type,
            final int index,
            final String text,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        // Java requires super(type) to be the first statement, so the fields are set only after
        // SequentialTask has been built.
        super(type);
        this.common = common;
        this.index = index;
        this.text = text;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // The lock is released when invokeUpdateTaskId returns or throws, because it is held by a
        // synchronized block.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateTaskId(this.common, this.index, this.text, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // A listener that ignores its result, such as ResultListener.NO_OP, can be passed when the
        // caller does not need the outcome.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
