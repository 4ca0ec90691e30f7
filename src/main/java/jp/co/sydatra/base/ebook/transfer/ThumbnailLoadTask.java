/*
 * For each book id in the list, works out the thumbnail URL the book would use and deletes that
 * book's cached thumbnail files. It returns at once while the static enabled flag is set.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.List;

import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.util.AppConfig;

public class ThumbnailLoadTask implements Runnable {
	public final List bookIds;
	public final DownloadManager manager;
	
	public ThumbnailLoadTask(final DownloadManager manager, final List list) {
		this.manager = manager;
		this.bookIds = list;
	}

	@Override
	public void run() {
		if(DownloadManager.isEnabled()) return;

		final NativeMethod4Library lib = NativeMethod4Library.instance;
		for (int i = 0; i < bookIds.size(); i++) {

			// Each element is cast to Integer, so an element of any other type throws and ends the
			// run.
			final int bookId = (Integer)bookIds.get(i);

			//	取得済みのサムネイルはキャッシュ削除
			final int code = lib.getPurchaseDeviceType(bookId, null);
			final ThumbnailService service = new ThumbnailService();
			String usedUrl;
			if ( (code == PurchaseType.PURCHASE_TYPE_OWN.getCode() || code == PurchaseType.PURCHASE_TYPE_READON.getCode())
					|| AppConfig.storeLink == false) {
				//	書斎サムネイルをつかう

				final String syncId = lib.getSyncId(bookId, null);
				// Unlike loadThumbnail, this asks with the program id and no callback, and only
				// the returned URL is used.
				usedUrl = service.getSyncThumbnailUrl(lib.getProgramId(bookId, null), syncId, null);
			}
			else {
				usedUrl = service.getStoreThumbnailUrl(lib.getProgramId(bookId, null), 0, null);
			}
			if (usedUrl.length() > 0) {
				manager.deleteCachedFiles(usedUrl, bookId);
			}
		}
	}

}
