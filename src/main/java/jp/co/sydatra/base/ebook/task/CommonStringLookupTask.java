/*
 * Fetches book attributes keyed by a file path from the native common module and delivers the
 * Object to the listener. It has the same shape as the file-name fetch task, and the only
 * difference is that the text goes to the path-based lookup.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringLookupTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Common common;
    /**
     * Path text forwarded as given to the native lookup, with no validation in this class.
     */
    public final String text;
    public final ResultListener callback;

    public CommonStringLookupTask(final NativeMethod4Common common,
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
            // The shared lock is held for the whole native lookup, so no other locked native work
            // runs at the same time.
            return NativeMethod4Common.invokeGetBookAttributeByFilePath(common, text);
        }
    }

    @Override
    public void onPostExecute(final Object object) {
        callback.onResult(object, null);
        super.onPostExecute(object);
    }
}
