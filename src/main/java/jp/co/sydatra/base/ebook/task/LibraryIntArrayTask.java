/*
 * Sorts several shelves through the library native interface as a queued task. The integer array
 * and a SortOrder are captured at construction. doInBackground converts the SortOrder with
 * getValue and passes both to invokeSortShelfs under NativeMethodBase.lock, then the Boolean
 * result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * [一次引数]  int[]
 * [二次引数]  SortOrder
 * [戻り値]   Result
 * 
 */
public class LibraryIntArrayTask extends SequentialTask<Void, Void, Boolean> {

	public final NativeMethod4Library library;
	public final int[] intArray;
	public final SortOrder valueSupplier;
	public final ResultListener callback;

	public LibraryIntArrayTask(NativeMethod4Library library, ExecutorType type,
			final int[] intArray, final SortOrder valueSupplier,final ResultListener callback) {
		super(type);
		this.library = library;
		// The array reference is stored as given, not copied, so changes the caller makes to it
		// before the task runs reach the native call.
		this.intArray = intArray;
		this.valueSupplier = valueSupplier;
		this.callback = callback;
	}

    @Override
    public Boolean doInBackground(Void... params) {
        synchronized (NativeMethodBase.lock) {
            return NativeMethod4Library.invokeSortShelfs(library, intArray, valueSupplier.getValue());
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result, null);
        super.onPostExecute(result);
    }
}
