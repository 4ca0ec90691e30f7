/*
 * Fetches a file path through NativeMethod4Viewer.fetchFilePath for an int and a boolean and
 * forwards the Object result to a ResultListener. The native call runs inside a block synchronized
 * on NativeMethodBase.lock, shared by every task in this package.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Viewer に関連する非同期実行用タスククラス (Object 2引数) ※インデクスが必要
 */
public class ViewerIndexObjectTask extends SequentialTask<Void, Void, Object> {

	/// // コールバックインターフェース
	public final ResultListener callback;
	
	public final NativeMethod4Viewer viewer;
	
	/**
	 * Passed to fetchFilePath right after viewer, followed by paramTwo.
	 */
	public final int paramOne;
	
	public final boolean paramTwo;

	/**
	 *
	 * @param instance NativeMethod4Viewerインスタンス
	 * @param type タスクタイプ
	 * @param p1 引数
	 * @param p2 引数
	 * @param callback コールバック
	 */
	public ViewerIndexObjectTask(NativeMethod4Viewer instance, ExecutorType type, int p1, boolean p2, ResultListener callback) {

		super(type);

		this.viewer = instance;
		this.paramOne = p1;
		this.paramTwo = p2;
		this.callback = callback;

	}

	@Override
	public Object doInBackground(Void... recipes){
		
		Object result;
		synchronized (NativeMethodBase.lock) {
			// Holding the shared lock serializes this call with every other task's native call.
			result = NativeMethod4Viewer.fetchFilePath(this.viewer, this.paramOne, this.paramTwo);
		}

		return result;
	}

	@Override
	public void onPostExecute(Object result){
		// callback must be non-null; the listener gets the result and null, before the superclass
		// step.
		this.callback.onResult( result, null );
		super.onPostExecute( result );
	}

}
