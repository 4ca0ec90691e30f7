/*
 * Registers the default bookshelf through the library native interface as a queued task. The
 * stored flag is passed to invokeRegistDefaultBookShelf while NativeMethodBase.lock is held, and
 * the Boolean result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Boolean
 * 
 */
public class LibraryFlagTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library library;
	public final boolean flag;
	public final ResultListener callback;

    public LibraryFlagTask(NativeMethod4Library library, ExecutorType type, final boolean flag,
            final ResultListener callback) {
        super(type);
        this.library = library;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeRegistDefaultBookShelf(library, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // A null callback would throw here, so the listener passed to the constructor must be
        // non-null.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

}
