/*
 * Fetches book attributes keyed by a file name from the native common module in the background and
 * hands the untyped result to the listener. The name and the module reference are fixed at
 * construction and read only inside the locked native call.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringFetchTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Common common;
    /**
     * File name handed to the native lookup unchanged; this class does not check it for null or
     * empty.
     */
    public final String text;
    public final ResultListener callback;

    public CommonStringFetchTask(final NativeMethod4Common common,
                                 final ExecutorType executorType,
                                 final String text,
                                 final ResultListener callback){
        super(executorType);
        this.common = common;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // The call runs while holding the shared lock, so it cannot overlap other locked
            // native calls.
            return NativeMethod4Common.invokeGetBookAttributeByFileName(common, text);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }
}
