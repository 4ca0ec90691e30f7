package jp.co.sydatra.base.ebook.util;

/**
 * 引数付きRunnable
 *
 */
public class ProgressDispatchRunnable implements Runnable {

    /** 対象SimpleAsyncTask */
	public final SimpleAsyncTask target;
    /** 引数 */
	public final Object[] args;

	/**
	 * コンストラクタ
	 *
	 * @param a_target 対象SimpleAsyncTask
	 * @param a_args 引数
	 */
	public ProgressDispatchRunnable(final SimpleAsyncTask a_target, final Object[] a_args) {
		super();
		target = a_target;
		args = a_args;
	}

	/**
	 * 処理を実行する。
	 *
	 */
	@Override
	public void run() {
		SimpleAsyncTask.dispatchProgress(this.target, args);
	}

}
