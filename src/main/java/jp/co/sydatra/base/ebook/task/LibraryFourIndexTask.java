/*
 * Reads an object from NativeMethod4Library.invokeGetSectionArray using four ints held in fields,
 * with NativeMethodBase.lock held for the call, and passes the result to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Asynchronous task wrapper for {@link NativeMethod4Library#invokeGetSectionArray}.</br>
 */
public class LibraryFourIndexTask extends SequentialTask<Void, Void, Object> {

    public final NativeMethod4Library library;
    /**
     * did, uid, order and direction are passed positionally to invokeGetSectionArray; reordering the
     * constructor arguments changes what is looked up.
     */
    public final int did;
    /**
     * All four ints share one type, so the compiler cannot catch a swap; a task built with
     * (library, type, 1, 2, 3, 4, listener) calls invokeGetSectionArray(library, 1, 2, 3, 4).
     */
    public final int uid;
    public final int order;
    public final int direction;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetSectionArray}.
     */
    public LibraryFourIndexTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int did,
            final int uid,
            final int order,
            final int direction,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        this.did = did;
        this.uid = uid;
        this.order = order;
        this.direction = direction;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // Only this single read runs under the lock, with no reset call before it.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSectionArray(this.library, this.did, this.uid, this.order, this.direction);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // The Object result goes to the listener unchanged, and the event source is null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
