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
     * index, arg1, arg2 and arg3 are passed positionally to invokeGetSectionArray; reordering the
     * constructor arguments changes what is looked up.
     */
    public final int index;
    public final int arg1;
    public final int arg2;
    public final int arg3;
    public final ResultListener<Object> listener;

    /**
     * Constructs a task for {@link NativeMethod4Library#invokeGetSectionArray}.
     */
    public LibraryFourIndexTask(final NativeMethod4Library library,
            final ExecutorType type,
            final int index,
            final int arg1,
            final int arg2,
            final int arg3,
            final ResultListener<Object> listener) {
        super(type);
        this.library = library;
        this.index = index;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(final Void... params) {
        // Holding the shared native lock serializes this lookup with every other task that locks
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetSectionArray(this.library, this.index, this.arg1, this.arg2, this.arg3);
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // A null listener throws NullPointerException here; ResultListener.NO_OP avoids that. The
        // source is always null.
        this.listener.onResult(result, null);
        super.onPostExecute(result);
    }

}
