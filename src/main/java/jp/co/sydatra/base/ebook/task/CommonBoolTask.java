/*
 * Asks the native common module whether a shelf exists and reports the Boolean answer to the
 * listener after the background step returns. The query needs no input beyond the module reference
 * captured at construction.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final ResultListener callback;

    public CommonBoolTask(final NativeMethod4Common common,
                          final ExecutorType executorType,
                          final ResultListener callback){
        super(executorType);
        this.common = common;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        // The module is queried while holding the shared lock, so the query cannot interleave with
        // other tasks that lock the same object.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeExistShelf(common);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
