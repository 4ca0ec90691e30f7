/*
 * Fetches a book array through NativeMethod4Library.invokeGetBookArray for three ints and forwards
 * the Object result to a ResultListener. The constructor stores the ints, doInBackground calls the
 * native method under NativeMethodBase.lock, and onPostExecute notifies the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Library に関連する非同期実行用タスククラス (Object 3引数) ※インデクスが必要
 */
public class LibraryIndexObjectTask extends SequentialTask<Void, Void, Object>{

    public final ResultListener callback;

    public final NativeMethod4Library library;

    /**
     * p1, p2 and p3 go to invokeGetBookArray in that order as index, secondIndex and thirdIndex,
     * after library.
     */
    public final int index;
    public final int secondIndex;
    public final int thirdIndex;

    public LibraryIndexObjectTask(NativeMethod4Library library, ExecutorType type, int p1, int p2, int p3, ResultListener callback) {

        super(type);

        this.library = library;
        this.index = p1;
        this.secondIndex = p2;
        this.thirdIndex =p3;
        this.callback = callback;

    }

    @Override
    public Object doInBackground(Void... Vs){

        Object result;
        synchronized (NativeMethodBase.lock) {
            // Synchronizing on the shared lock keeps this call from overlapping any other task's
            // native call.
            result = NativeMethod4Library.invokeGetBookArray(this.library, this.index, this.secondIndex, this.thirdIndex);
        }

        return result;
    }

    @Override
    public void onPostExecute(Object result){
        // callback must be non-null; onResult gets null as its second argument.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
