/*
 * Creates a series shelf through the library native interface as a queued task. Three integers and
 * a string are captured at construction and passed in that order to invokeCreateSeriesShelf under
 * NativeMethodBase.lock, and the Boolean result then goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  Integer
 * [二次引数]  Integer
 * [三次引数]  Integer
 * [四次引数]  String
 * [戻り値]   Result
 * 
 */
public class LibraryThreeIntStringTask extends SequentialTask<Void, Void, Boolean> {

    public final NativeMethod4Library library;
    public final int intValue;
    public final int secondIntValue;
    public final int thirdIntValue;
    public final String stringValue;
    public final ResultListener callback;

    /**
     * The three int parameters cannot be told apart by type, so only their position decides which
     * native argument each one fills, and a swapped pair at a call site still compiles.
     */
    public LibraryThreeIntStringTask(NativeMethod4Library library, ExecutorType type, final int intValue,
            final int secondIntValue, final int thirdIntValue,final String stringValue,final ResultListener callback) {
        super(type);
        this.library = library;
        this.intValue = intValue;
        this.secondIntValue = secondIntValue;
        this.thirdIntValue = thirdIntValue;
        this.stringValue = stringValue;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeCreateSeriesShelf(library, intValue, secondIntValue, thirdIntValue, stringValue);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
