/*
 * Reads a program id for the given index from the common native interface on a background routine
 * and reports the String to a listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Method CallBack 로 string 값을 전달하는 Native Method 호출 Task
 */
public class NativeStringTask extends SequentialTask<Void, Void, String> {
    public final int index;
    public final NativeMethod4Common common;
    public final ResultListener callback;

    public NativeStringTask(NativeMethod4Common common, ExecutorType routine, int index, ResultListener callback) {
        super(routine);
        this.common = common;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Holding the shared native lock keeps this call from interleaving with the other native
        // tasks' calls.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Common.invokeGetProgramId(common, index);
        }
    }

    @Override
    public void onPostExecute(String result) {
        // The second listener argument is always null in this task, and the callback must not be
        // null.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
