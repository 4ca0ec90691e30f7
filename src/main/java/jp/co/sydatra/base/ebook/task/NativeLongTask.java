/*
 * Fetches the bookshelf revision number through the common native interface on a background
 * routine and delivers the Long to a listener. The call holds the same NativeMethodBase lock as
 * the other native tasks, so these native calls never run at the same time.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Method CallBack 로 long 값을 전달하는 Native Method 호출 Task
 */
public class NativeLongTask extends SequentialTask<Void, Void, Long> {
    public final NativeMethod4Common common;
    public final ResultListener callback;

    public NativeLongTask(NativeMethod4Common common, ExecutorType routine, ResultListener callback) {
        super(routine);
        this.common = common;
        this.callback = callback;
    }

    @Override
    public Long doInBackground(Void... voids) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetBookShelfRevision(common);
        }
    }

    @Override
    public void onPostExecute(Long result) {
        // The listener always receives null as its second argument from this task.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
