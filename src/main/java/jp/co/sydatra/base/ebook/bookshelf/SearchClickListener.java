package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

/**
 * タスクダイアログ[TaskDialog]<br>
 * でボタンがクリックされたときの処理
 *
 */
public class SearchClickListener
	implements	View.OnClickListener{

	/**
	 * タスクダイアログ
	 */
	public final TaskDialog owner;

	/**
	 * コンストラクタ<br>
	 * タスクダイアログを設定する<br>
	 *
	 * @param object [TaskDialog]
	 */
	public SearchClickListener(TaskDialog object){
		// Holds only the dialog.
		owner	= object;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener
	 * #onClick(android.view.View)
	 */
	@Override
	public void onClick(View v){
		// Any click on the bound view cancels the task; the clicked view is not checked.
		owner.cancelTask();
	}
}
