/*
 * Fetches a smart book array through NativeMethod4Library.invokeGetSmartBookArray for five ints
 * and reports the Object result to a ResultListener. The native call is serialized on
 * NativeMethodBase.lock, which all tasks in this package share.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Library に関連する非同期実行用タスククラス (Object 複数引数) ※インデクスが必要
 */
public class LibraryMultiIndexTask extends SequentialTask<Void, Void, Object>{

    public final ResultListener callback;

    public final NativeMethod4Library library;

    /**
     * p1 to p5 are kept as index1 to index5 and passed to invokeGetSmartBookArray in that order
     * after library, so swapping constructor arguments changes the query.
     */
    public final int index1;
    public final int index2;
    public final int index3;
    public final int index4;
    public final int index5;

    public LibraryMultiIndexTask(NativeMethod4Library library, ExecutorType type, int p1, int p2, int p3, int p4, int p5, ResultListener callback) {

        super(type);

        this.library = library;
        this.index1 = p1;
        this.index2 = p2;
        this.index3 =p3;
        this.index4 =p4;
        this.index5 =p5;
        this.callback = callback;

    }

    @Override
    public Object doInBackground(Void... Vs){

        Object result;
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock keeps this call from overlapping another task's native call.
            result = NativeMethod4Library.invokeGetSmartBookArray(this.library, this.index1, this.index2, this.index3, this.index4, this.index5);
        }

        return result;
    }

    @Override
    public void onPostExecute(Object result){
        // callback must be non-null; its second argument is null.
        this.callback.onResult( result, null );
        super.onPostExecute( result );
    }

}
