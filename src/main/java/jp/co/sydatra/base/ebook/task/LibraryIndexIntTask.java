/*
 * Reads a file status for one int through NativeMethod4Library.invokeGetFileStatus and reports the
 * Integer result to a ResultListener. The native call runs under NativeMethodBase.lock, the lock
 * all tasks in this package share.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Library に関連する非同期実行用タスククラス (Int 1引数) ※インデクスが必要
 */
public class LibraryIndexIntTask extends SequentialTask<Void, Void, Integer>{

    public final ResultListener callback;

    public final NativeMethod4Library library;

    /**
     * The single value passed to invokeGetFileStatus after library.
     */
    public final int paramOne;

    public LibraryIndexIntTask(NativeMethod4Library library, ExecutorType type, int p, ResultListener callback) {

        super(type);

        this.library = library;
        this.paramOne = p;
        this.callback = callback;

    }

    @Override
    public Integer doInBackground(Void... Vs){

        Integer result;
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock serializes this call with every other task's native call.
            result = NativeMethod4Library.invokeGetFileStatus(this.library, this.paramOne);
        }

        return result;
    }

    @Override
    public void onPostExecute(Integer result){
        // A null callback throws here; the second argument is null.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
