/*
 * Deletes a bookmark through NativeMethod4Viewer.callDeleteBookmark with an int and a boolean, and
 * reports the Boolean result to a ResultListener. The constructor stores the values,
 * doInBackground makes the native call under NativeMethodBase.lock, and onPostExecute notifies the
 * listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Viewer に関連する非同期実行用タスククラス (Boolean 2引数) ※インデクスが必要
 */
public class ViewerIndexBooleanTask extends SequentialTask<Void, Void, Boolean> {

	/// // コールバックインターフェース
	public final ResultListener callback;
	
	/// // NativeMethod4Viewer ネイティブメソッドクラス
	public final NativeMethod4Viewer viewer;

	/// // 各種データ
	public final int paramOne;
	/**
	 * Passed after paramOne as the third argument to callDeleteBookmark.
	 */
	public final boolean paramTwo;

	/**
	 *
	 * @param instance NativeMethod4Viewerインスタンス
	 * @param type タスクタイプ
	 * @param p1 引数
	 * @param p2 引数
	 * @param callback コールバック
	 */
	public ViewerIndexBooleanTask(NativeMethod4Viewer instance, ExecutorType type, int p1, boolean p2, ResultListener callback) {

		super(type);

		this.viewer = instance;
		this.paramOne = p1;
		this.paramTwo = p2;
		this.callback = callback;

	}

	@Override
	public Boolean doInBackground(Void... recipes){

		Boolean result;
		synchronized (NativeMethodBase.lock) {
			// Synchronizing on the shared lock keeps this call from overlapping the native call of
			// any other task in this package.
			result = NativeMethod4Viewer.callDeleteBookmark(this.viewer, this.paramOne, this.paramTwo);
		}

		return result;
	}

	@Override
	public void onPostExecute(Boolean result){
		// A null callback throws NullPointerException; onResult gets null as its second argument.
		this.callback.onResult( result, null );
		super.onPostExecute( result );
	}

}
