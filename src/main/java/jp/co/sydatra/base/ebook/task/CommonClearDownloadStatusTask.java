/*
 * Clears download status through NativeMethod4Common.invokeClearDownloadStatus, which takes only
 * the common instance, and passes the Boolean it returns to a ResultListener. The native call is
 * serialized on NativeMethodBase.lock, the lock every task in this package shares.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * NativeMethod4Common に関連する非同期実行用タスククラス (Boolean 0引数)
 */
public class CommonClearDownloadStatusTask extends SequentialTask<Void,Void,Boolean> {

	/// // コールバックインターフェース
	public final ResultListener callback;

	/// // NativeMethod4Common ネイティブメソッドクラス
	public final NativeMethod4Common common;

	/**
	 * コンストラクタ
	 * @param common NativeMethod4Commonクラスインスタンス
	 * @param type タスクタイプ
	 * @param callback コールバック
	 */
	public CommonClearDownloadStatusTask(NativeMethod4Common common, ExecutorType type, ResultListener callback) {

		super(type);

		this.common = common;
		this.callback = callback;

	}

	@Override
	public Boolean doInBackground(Void... recipes){

		Boolean result;
		// Holding the shared lock keeps this call from running alongside another task's native
		// call.
		synchronized (NativeMethodBase.lock) {
			result = NativeMethod4Common.invokeClearDownloadStatus(this.common);
		}

		return result;
	}

	@Override
	public void onPostExecute(Boolean result){
		// A null callback throws here; the listener gets the result with null as its second
		// argument.
		this.callback.onResult( result, null );
		super.onPostExecute( result );
	}

}
