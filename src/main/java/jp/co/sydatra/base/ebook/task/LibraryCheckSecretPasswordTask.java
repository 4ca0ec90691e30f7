/*
 * Checks a secret password through the library native interface as a queued task. The given string
 * goes to invokeCheckSecretPassword under NativeMethodBase.lock, and the Boolean answer is passed
 * to the listener afterwards.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  String
 * [戻り値]   Result
 * 
 */
public class LibraryCheckSecretPasswordTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library library;
	public final String stringValue;
	public final ResultListener callback;

	public LibraryCheckSecretPasswordTask(NativeMethod4Library library, ExecutorType type,
			final String stringValue, final ResultListener callback) {
		super(type);
		this.library = library;
		this.stringValue = stringValue;
		this.callback = callback;
	}

    @Override
    public Boolean doInBackground(Void... params) {
        // The shared lock serializes this check with every other block synchronized on the same
        // object.
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeCheckSecretPassword(library, stringValue);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
