/*
 * Registers a bookmark base through NativeMethod4Viewer.callRegistBookmarkBase and reports the
 * Integer result to a ResultListener. doInBackground makes the native call while holding
 * NativeMethodBase.lock, and onPostExecute forwards the value.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Viewer に関連する非同期実行用タスククラス (int 2引数)
 */
public class ViewerIntTask extends SequentialTask<Void, Void, Integer> {

	/// コールバックインターフェース
	public final ResultListener callback;
	
	public final NativeMethod4Viewer regin;
	
	/**
	 * Typed as Object and passed to callRegistBookmarkBase unchanged, after regin and before
	 * paramTwo.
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
	public ViewerIntTask(NativeMethod4Viewer instance, ExecutorType type, Object p1, boolean p2, ResultListener callback) {

		super(type);

		this.regin = instance;
		this.paramOne = p1;
		this.paramTwo = p2;
		this.callback = callback;

	}

	@Override
	public Integer doInBackground(Void... recipes){
		
		Integer result;
		synchronized (NativeMethodBase.lock) {
			// Holding the shared lock keeps this call from overlapping another task's native call.
			result = NativeMethod4Viewer.callRegistBookmarkBase(this.regin, this.paramOne, this.paramTwo);
		}

		return result;
	}

	@Override
	public void onPostExecute(Integer result){
		// A null callback throws here; onResult gets null as its second argument.
		this.callback.onResult( result, null );
		super.onPostExecute( result );
	}

}
