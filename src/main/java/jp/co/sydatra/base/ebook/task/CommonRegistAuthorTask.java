/*
 * Registers an author against the common-information handle with one native call per task
 * instance. All inputs are stored as final fields at construction, so the values sent are fixed
 * once the task is built. The call runs under NativeMethodBase.lock, and the callback fires before
 * the superclass post-execute hook.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Calls invokeRegistAuthor with the author and flag in the background and reports the Boolean result to
 * callback.
 */
public class CommonRegistAuthorTask extends SequentialTask<Void, Void, Boolean>
{
    public final NativeMethod4Common common;
    public final Author              author;
    public final boolean             flag;
    public final ResultListener      callback;

    public CommonRegistAuthorTask(NativeMethod4Common common, ExecutorType executorType, Author author, boolean flag,
            ResultListener callback)
    {
        // executorType goes unchanged to the SequentialTask constructor; this class never reads it
        // itself.
        super(executorType);
        this.common = common;
        this.author = author;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        // Holding the shared lock keeps this registration from interleaving with any other native
        // call that locks on NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeRegistAuthor(common, author, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result)
    {
        // The result is delivered with null as the second argument, before the superclass hook.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
