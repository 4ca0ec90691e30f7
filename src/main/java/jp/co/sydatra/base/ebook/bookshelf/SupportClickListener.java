/*
 * On a click, stops all download and upload transfers through a newly created DownloadManager; the
 * owning TaskDialog is kept in a field.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;

import jp.co.sydatra.base.ebook.transfer.DownloadManager;

public class SupportClickListener implements View.OnClickListener {

	public final TaskDialog owner;

	public SupportClickListener(TaskDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// ダウンロード・アップロードの通信を停止する
		DownloadManager dm = new DownloadManager();
		dm.stopAll();
	}
}
