/*
 * Checks through the native common module whether the review id given as text exists, then reports
 * the Boolean to the listener. The check runs under NativeMethodBase.lock, and nothing else in
 * this class touches the text.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonStringBoolTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Common common;
    /**
     * The text is passed to the native check as given, with no null or empty test here.
     */
    public final String text;
    public final ResultListener callback;

    public CommonStringBoolTask(final NativeMethod4Common common,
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
            return NativeMethod4Common.invokeExistReviewId(common, text);
        }
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        // The listener sees the answer before the base class's post-execute handling runs.
        callback.onResult(aBoolean, null);
        super.onPostExecute(aBoolean);
    }
}
