/*
 * Runs NativeMethod4Common.invokeUpdateDisplayAuthor with the index, text and flag fixed at
 * construction, holds NativeMethodBase.lock for the call, and hands the Boolean it returns to the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Common#invokeUpdateDisplayAuthor}.</br>
 */
public class CommonUpdateDisplayAuthorTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    /**
     * The same field set as the other string-flag tasks, but passed to invokeUpdateDisplayAuthor.
     */
    public final int index;
    public final String text;
    public final boolean flag;
    public final ResultListener<Boolean> listener;

    /**
     * Constructs a task for {@link NativeMethod4Common#invokeUpdateDisplayAuthor}.
     */
    public CommonUpdateDisplayAuthorTask(final NativeMethod4Common common,
            final ExecutorType type,
            final int index,
            final String text,
            final boolean flag,
            final ResultListener<Boolean> listener) {
        // The ExecutorType goes only to the SequentialTask constructor, and this class never reads
        // it again.
        super(type);
        this.common = common;
        this.index = index;
        this.text = text;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        // While this task holds the shared lock, any other call synchronized on
        // NativeMethodBase.lock waits, and this update waits for any such call already running.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeUpdateDisplayAuthor(this.common, this.index, this.text, this.flag);
        }
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The listener is told first, with a null event source, and super.onPostExecute runs only
        // after it returns; a null listener would throw a NullPointerException here.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
