/*
 * Resets the secret password and related flags through the library native interface as a queued
 * task. It takes no input beyond the library and listener, and it reports the Boolean result of
 * invokeResetSecretPasswordAndFlags.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  無し
 * [戻り値]   Result
 */
public class LibraryResetSecretPasswordAndFlagsTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final ResultListener callback;

    public LibraryResetSecretPasswordAndFlagsTask(NativeMethod4Library library, ExecutorType type, final ResultListener callback) {
        super(type);
        this.library = library;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            // The manager reset and the password reset both run, in this order, under a single
            // hold of the shared lock.
            NativeMethod4Library.invokeResetDatabaseManager(library);
            return NativeMethod4Library.invokeResetSecretPasswordAndFlags(library);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }

}
