/*
 * Starts one content download for a book. It checks the download gates, takes the first URL, marks
 * the book as encrypted when that URL already ends in the encrypted extension, builds a local save
 * path and a download URL, and passes both to the app's DownloadServiceManager. The result is 0 on
 * success. It is -1 when there is no URL or no path comes back, -2 when the book is not
 * downloadable, and -3 when the static enabled flag is set. onPostExecute shows a toast only for
 * -2.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SequentialTask.ExecutorType;
import jp.co.sydatra.base.ebook.util.UrlZipHelper;

public class ContentDownloadTask extends
		SequentialTask<Void, Void, Integer> {
	public final DownloadManager manager;
	public final int bookId;
	public final String[] urls;
	public final boolean ignoreCache;
	public final int formatType;
	public final boolean forceOverwrite;

	public ContentDownloadTask(final DownloadManager manager, final ExecutorType executorType,
							   final int bookCode, final String[] contentUrlArray,
							   final boolean forceDownload, final int fileFormat, final boolean forceOverwrite) {
		super(executorType);
		this.manager = manager;
		this.bookId = bookCode;
		this.urls = contentUrlArray;
		this.ignoreCache = forceDownload;
		this.formatType = fileFormat;
		this.forceOverwrite = forceOverwrite;
	}

	@Override
	public Integer doInBackground(Void... params) {
		if(DownloadManager.isEnabled()) return -3;
		if(!DownloadManager.isDownloadable(manager, bookId)) return -2;

		DownloadServiceManager serviceManager = EbookApplication.getAppState();

		String url = "";
		// Only the first URL is used; an empty array or an empty first entry ends with -1.
		if (urls.length > 0) {
			url = urls[0];
		}
		if(url.isEmpty())
			return -1;

		//  保存時のファイル名を指定するのに使う
		final NativeMethod4Common cm = NativeMethod4Common.instance;
		final int attributeId = cm.getAttributeId(bookId, null);
		final String itemId = cm.getItemId(bookId, null);

		// When forceDownload is set, encrypt starts true and the attribute store is left
		// untouched. Otherwise a URL ending in AppConfig.extension sets the encrypt flag and
		// writes it back before the path is built.
		boolean encrypt = ignoreCache;
		if (!encrypt) {
			if (url.endsWith(AppConfig.extension)) {
				final BookAttribute attribute = (BookAttribute) cm.getBookAttribute(bookId, null);
				attribute.setEncryptFlag(true);
				cm.updateAttribute(attribute, true, null);
				encrypt = true;
			}
		}

		if(url.startsWith("read-")) {
			final UrlZipHelper utz = new UrlZipHelper();
			utz.setUrl(url);
			url = utz.getUrl();
		}

		final String toPath = DownloadManager.buildFilePath(url, formatType, encrypt, itemId);

		//	DownloadService.getContent の URL のときだけ、コンテントIDなどのパラメータを加える
		final boolean useCheck = !manager.isContentDownloadUrl(url);
		final String downloadUrl = useCheck ? url : manager.buildDownloadUrl(url, itemId);

		final String path = serviceManager.startDownload(
				downloadUrl,	//	接続先
				toPath,			//	ダウンロード先
				1,				//	タスクの種類
				bookId,			//	タスクの識別
				attributeId,	//	コンテンツの識別
				true,
				null,			//	logininfo
				LoginInfo.getMemberId(),
				this.forceOverwrite);
		if (path == null || path.length() == 0) return -1;

		return 0;	//	成功
	}

	@Override
	public void onPostExecute(Integer result) {
		if (result == -2) {
			Toast.makeText(EbookApplication.getAppContext()
					, StringResourceIds.message_not_downloadable, Toast.LENGTH_SHORT)
			.show();
		}
		super.onPostExecute(result);
	}

}
