/*
 * Fetches a book attribute for one index from the native common module during the background step
 * and hands it to the listener as a plain Object. Callers have to cast the result themselves,
 * because this class passes the Object through without checking its type.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonObjectIntTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Common common;
    public final int index;
    public final ResultListener callback;

    public CommonObjectIntTask(final NativeMethod4Common common,
                               final ExecutorType executorType,
                               final int index,
                               final ResultListener callback){
        super(executorType);
        this.common = common;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(final Void... voids) {
        // The index goes to the native call unchanged, and this class does no range check on it.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetBookAttribute(common, index);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
