/*
 * Reads an attribute id for one index from the native common module during the task's background
 * step and passes the Integer to the listener. The native call is made while holding
 * NativeMethodBase.lock, and the listener gets the value before the base class runs its own
 * post-execute handling.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonAttributeIdTask extends SequentialTask<Void, Void, Integer> {

    public final NativeMethod4Common common;
    public final int index;
    public final ResultListener callback;

    public CommonAttributeIdTask(final NativeMethod4Common common,
                                 final ExecutorType executorType,
                                 final int index,
                                 final ResultListener callback){
        super(executorType);
        this.common = common;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Integer doInBackground(final Void... voids) {
        // Locking the shared object stops this native call from overlapping any other block
        // synchronized on it, including every other task in this package.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetAttributeId(common, index);
        }
    }

    @Override
    public void onPostExecute(final Integer integer) {
        // The listener's second argument is null here, and a null callback throws
        // NullPointerException at this point.
        callback.onResult(integer, null);
        super.onPostExecute(integer);
    }
}
