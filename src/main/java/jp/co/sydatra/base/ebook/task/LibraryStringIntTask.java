/*
 * Asks whether a book with a given URL is present, through the library native interface, as a
 * queued task. The stored string goes to invokeHasBookWithUrl under NativeMethodBase.lock, and the
 * Integer it returns is handed to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  String
 * [戻り値]   Integer
 * 
 */
public class LibraryStringIntTask extends SequentialTask<Void, Void, Integer> {

	public final NativeMethod4Library library;
	public final String stringValue;
	public final ResultListener callback;

	/**
	 * The parameter named string is stored in stringValue, and it is the only input besides the
	 * library and the listener.
	 */
	public LibraryStringIntTask(NativeMethod4Library library, ExecutorType type,
			final String string, final ResultListener callback) {
		super(type);
		this.library = library;
		this.stringValue = string;
		this.callback = callback;
	}

    @Override
    public Integer doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeHasBookWithUrl(library, stringValue);
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
