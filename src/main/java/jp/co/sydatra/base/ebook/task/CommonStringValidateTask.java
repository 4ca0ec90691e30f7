/*
 * Asks the native common module whether a book identified by the given text exists, under
 * NativeMethodBase.lock, and reports the Boolean to the listener. The text is captured at
 * construction and used only in that one call.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringValidateTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    public final String text;
    public final ResultListener callback;

    public CommonStringValidateTask(final NativeMethod4Common common,
                                    final ExecutorType executorType,
                                    final String text,
                                    final ResultListener callback){
        super(executorType);
        this.common = common;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(final Void... voids) {
        synchronized (NativeMethodBase.lock) {
            // Synchronizing here keeps this existence check from running alongside any other
            // native call made inside a block that locks the same object.
            return NativeMethod4Common.invokeIsBookExist(common, text);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        // The listener receives null as its second argument on this path.
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
