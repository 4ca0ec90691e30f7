/*
 * Gets the result of NativeMethod4Library.invokeGetErrorThumbnailBooks under NativeMethodBase.lock
 * and forwards it, untyped, to a ResultListener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class LibraryErrorThumbnailBooksTask extends SequentialTask<Void, Void, Object> {

	public LibraryErrorThumbnailBooksTask(NativeMethod4Library target, ExecutorType executorType,
			ResultListener callback) {
		super(executorType);
		mTarget = target;
		mCallback = callback;
	}

	@Override
	public Object doInBackground(Void... params) {

		// Because the result is typed as Object, the listener must know the wrapper's real return
		// type and cast it; no check or cast happens here.
		Object ret = null;

		// Unlike the Library tasks that update or register, no invokeResetDatabaseManager call
		// comes before this one.
		synchronized (NativeMethodBase.lock) {
			ret = NativeMethod4Library.invokeGetErrorThumbnailBooks(mTarget);
		}

		return ret;
	}

	@Override
	public void onPostExecute(Object result) {
		mCallback.onResult(result, null);

		super.onPostExecute(result);
	}

	/**
	 * 作成したNativeMethodBaseを保持しておく
	 */
	public final NativeMethod4Library mTarget;

	/**
	 * コールバックを保持しておく
	 */
	public final ResultListener mCallback;
}
