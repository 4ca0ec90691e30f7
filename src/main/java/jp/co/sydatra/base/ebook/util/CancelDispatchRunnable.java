/*
 * Lets a SimpleAsyncTask's cancellation be posted as a Runnable: run passes the stored task to
 * SimpleAsyncTask.dispatchCancelled.
 */
package jp.co.sydatra.base.ebook.util;

/**
 * キャンセルコール用Runnable
 *
 */
public class CancelDispatchRunnable implements Runnable {

    /** 対象SimpleAsyncTask */
	public final SimpleAsyncTask target;

	/**
	 * コンストラクタ
	 *
	 * @param a_target 対象SimpleAsyncTask
	 */
	public CancelDispatchRunnable(final SimpleAsyncTask a_target) {
		super();
		target = a_target;
	}

	/**
	 * 処理を実行する。
	 *
	 */
	@Override
	public void run() {
		SimpleAsyncTask.dispatchCancelled(this.target);
	}

}
