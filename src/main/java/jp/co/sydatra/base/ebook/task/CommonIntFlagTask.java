/*
 * Deletes a book through the common native interface as a queued task. The constructor stores the
 * integer, flag and listener, doInBackground passes them to invokeDeleteBook under the shared
 * native lock, and onPostExecute hands the Boolean back to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Boolean
 * [戻り値]   Result
 * 
 */
public class CommonIntFlagTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final int intValue;
    public final boolean flag;
    public final ResultListener callback;

    public CommonIntFlagTask(NativeMethod4Common common, ExecutorType type, final int intValue,
            final boolean flag, final ResultListener callback) {
        super(type);
        this.common = common;
        this.intValue = intValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeDeleteBook(common, intValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The listener always gets null as its second argument here, and it runs before the base
        // class finishes its own post-execute step.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
