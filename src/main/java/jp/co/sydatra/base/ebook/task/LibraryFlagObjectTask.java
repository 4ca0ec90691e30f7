/*
 * Fetches all shelves through the library native interface as a queued task. It passes the stored
 * flag to invokeGetShelfArrayAll under NativeMethodBase.lock and gives the returned Object to the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Boolean
 * [戻り値]   Object
 * 
 */
public class LibraryFlagObjectTask extends SequentialTask<Void, Void, Object> {

	public final NativeMethod4Library library;
	public final boolean flag;
	public final ResultListener callback;

	public LibraryFlagObjectTask(NativeMethod4Library library, ExecutorType type,
			final boolean flag, final ResultListener callback) {
		super(type);
		this.library = library;
		this.flag = flag;
		this.callback = callback;
	}

    @Override
    public Object doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeGetShelfArrayAll(library, flag);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The result is untyped here, so the listener has to cast it to whatever
        // invokeGetShelfArrayAll returns before using it as that type.
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
