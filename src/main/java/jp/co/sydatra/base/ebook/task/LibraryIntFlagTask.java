/*
 * Updates a secret status through the library native interface as a queued task. It calls
 * invokeUpdateSecretStatus with the stored integer and flag and then passes the Boolean result to
 * the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Boolean
 */
public class LibraryIntFlagTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library library;
	public final int intValue;
	public final boolean flag;
	public final ResultListener callback;

    public LibraryIntFlagTask(NativeMethod4Library library, ExecutorType type, final int intValue,
    		final boolean flag, final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The database manager is reset inside the same synchronized block as the update, so
            // no other holder of the lock can run between the reset and the update.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeUpdateSecretStatus(library, intValue, flag);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

}
