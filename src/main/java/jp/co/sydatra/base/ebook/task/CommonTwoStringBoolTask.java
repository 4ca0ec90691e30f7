/*
 * Asks the native common module whether a book exists for a pair of strings and reports the
 * Boolean to the listener. Both strings are stored at construction and passed to the native check
 * in constructor order, first then second, while NativeMethodBase.lock is held.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonTwoStringBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final String first;
    /**
     * Goes to the native call as its third argument. Swapping it with first changes what is
     * checked, because nothing here reorders them.
     */
    public final String second;
    public final ResultListener callback;

    public CommonTwoStringBoolTask(final NativeMethod4Common common,
                                   final ExecutorType executorType,
                                   final String first,
                                   final String second,
                                   final ResultListener callback){
        super(executorType);
        this.common = common;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The lock covers the whole native check, so it cannot overlap other tasks that lock
            // the same object.
            return NativeMethod4Common.invokeExistBook(common, first, second);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
