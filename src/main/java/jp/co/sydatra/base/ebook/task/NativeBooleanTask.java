/*
 * Runs one native redownload-limit check for a library entry on a background routine and hands the
 * Boolean answer to a listener. The native call holds the lock shared with the other native tasks.
 * The result reaches the callback in onPostExecute, before the base task's own post-execute step.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Method CallBack 로 boolean 값을 전달하는 Native Method 호출 Task
 */
public class NativeBooleanTask extends SequentialTask<Void, Void, Boolean> {
    public final NativeMethod4Library library;
    public final int index;
    /**
     * Must be non-null, because onPostExecute calls it without a check.
     */
    public final ResultListener callback;

    public NativeBooleanTask(NativeMethod4Library library, ExecutorType routine, int index, ResultListener callback) {
        super(routine);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Only one block synchronized on this shared lock can run at a time, so this call cannot
        // overlap the other native tasks' calls.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeIsRedownloadLimitOver(library, index);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
