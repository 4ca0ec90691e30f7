/*
 * Registers a bookmark through NativeMethod4Viewer.callRegistBookmark with an Object and a
 * boolean, and reports the Boolean result to a ResultListener. The native call is serialized on
 * NativeMethodBase.lock, the lock all tasks in this package share.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Viewer に関連する非同期実行用タスククラス (Boolean 2引数)
 */
public class ViewerRegistBookmarkTask extends SequentialTask<Void, Void, Boolean> {

	/// コールバックインターフェース
	public final ResultListener callback;
	
	public final NativeMethod4Viewer regin;
	
	/**
	 * Held as Object and passed to callRegistBookmark unchanged, right after regin.
	 */
	public final Object paramOne;
	
	public final boolean paramTwo;

	/**
	 *
	 * @param instance NativeMethod4Viewerインスタンス
	 * @param type タスクタイプ
	 * @param p1 引数
	 * @param p2 引数
	 * @param callback コールバック
	 */
	public ViewerRegistBookmarkTask(NativeMethod4Viewer instance, ExecutorType type, Object p1, boolean p2, ResultListener callback) {

		super(type);

		this.regin = instance;
		this.paramOne = p1;
		this.paramTwo = p2;
		this.callback = callback;

	}

	@Override
	public Boolean doInBackground(Void... recipes){
		
		Boolean result;
		synchronized (NativeMethodBase.lock) {
			// Synchronizing on the shared lock keeps this call from running alongside any other
			// task's native call.
			result = NativeMethod4Viewer.callRegistBookmark(this.regin, this.paramOne, this.paramTwo);
		}

		return result;
	}

	@Override
	public void onPostExecute(Boolean result){
		// callback must be non-null; the listener receives the result and null, before the
		// superclass's post-execute step.
		this.callback.onResult( result, null );
		super.onPostExecute( result );
	}

}
