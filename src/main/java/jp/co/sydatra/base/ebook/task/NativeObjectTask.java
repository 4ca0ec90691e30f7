/*
 * Asks the library native interface for the related shelf of an author at a given index, away from
 * the calling thread, and passes the returned object to a listener. The index is forwarded
 * unchanged, and no range check happens here.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Method CallBack 로 Object 값을 전달하는 Native Method 호출 Task
 */
public class NativeObjectTask extends SequentialTask<Void, Void, Object> {
    public final NativeMethod4Library library;
    public final int index;
    public final ResultListener callback;

    public NativeObjectTask(NativeMethod4Library library, ExecutorType routine, int index, ResultListener callback) {
        super(routine);
        this.library = library;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Void... voids) {
        // This call is serialised with every other task that locks NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetRelatedShelfOfAuthor(library, index);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The listener is notified before the base class's post-execute step runs, and a null
        // callback would throw NullPointerException here.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

}
