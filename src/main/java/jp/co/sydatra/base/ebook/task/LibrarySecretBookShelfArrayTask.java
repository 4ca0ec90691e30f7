/*
 * Fetches a bookshelf array through the library native interface as a queued task. It always calls
 * invokeGetBookShelfArray with true and passes the returned Object to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  無し
 * [戻り値]   Object
 * 
 */
public class LibrarySecretBookShelfArrayTask extends SequentialTask<Void, Void, Object> {

	public final NativeMethod4Library library;
	public final ResultListener callback;

	public LibrarySecretBookShelfArrayTask(NativeMethod4Library library, ExecutorType type,
			final ResultListener callback) {
		super(type);
		this.library = library;
		this.callback = callback;
	}

    @Override
    public Object doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The true argument is fixed, so callers of this task cannot ask for the false
            // variant.
            return NativeMethod4Library.invokeGetBookShelfArray(library, true);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
