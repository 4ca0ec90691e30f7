/*
 * Reads a search condition as a JSON string through the library native interface as a queued task.
 * The stored integer goes to invokeGetSearchConditionJson under NativeMethodBase.lock, and the
 * String result is passed to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [戻り値]   String
 * 
 */
public class LibrarySearchConditionJsonTask extends SequentialTask<Void, Void, String> {

	public final NativeMethod4Library library;
	public final int intValue;
	public final ResultListener callback;

	public LibrarySearchConditionJsonTask(NativeMethod4Library library, ExecutorType type,
			final int intValue, final ResultListener callback) {
		super(type);
		this.library = library;
		this.intValue = intValue;
		this.callback = callback;
	}

    @Override
    public String doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // Unlike the update tasks, this read does not reset the database manager first.
            return NativeMethod4Library.invokeGetSearchConditionJson(library, intValue);
        }
    }

    @Override
    public void onPostExecute(String result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
