/*
 * Starts content downloads, cache deletions and thumbnail loads as tasks or threads, and builds
 * the local paths and download URLs those tasks use. The path builders synchronize on the shared
 * pathLock monitor, so only one runs at a time across all instances. Thumbnail loads choose the
 * library sync thumbnail or the store thumbnail by purchase type. Their callbacks delete the
 * cached files for the reported URL.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.net.Uri;

import java.io.File;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.library.ThumbnailListener;
import jp.co.sydatra.base.ebook.task.FileFormat;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.FileNameUtil;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask.ExecutorType;
import jp.co.sydatra.base.ebook.util.StoragePaths;

public class DownloadManager {
	/**
	 * Static flag shared by every instance; ContentDownloadTask, CachedFileDeleteTask and
	 * ThumbnailLoadTask return early when it is true.
	 */
	public static boolean enabled = false;
	/**
	 * Monitor for the path builders. Equal string literals elsewhere are this same object and so
	 * share the lock.
	 */
	public static String pathLock = "makePathSemaphore";

	public static boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	/**
	 * Returns true at once; the task's own result code is not passed back to the caller.
	 */
	public boolean startDownload(final String[] contentUrlArray, final int bookCode, final int formatType, final boolean forceDownload, final boolean forceOverwrite) {

		final ContentDownloadTask task = new ContentDownloadTask(this, ExecutorType.Download,
				bookCode, contentUrlArray, forceDownload, formatType, forceOverwrite);
		task.execute2(new Void[0]);
		return true;
	}

	public void stopAll() {
		EbookApplication.getAppState().cancelAll();
	}

	public boolean loadThumbnail(final int bookId) {
		
		final NativeMethod4Library lib = NativeMethod4Library.instance;
		final int code = lib.getPurchaseDeviceType(bookId, null);
		final ThumbnailService service = new ThumbnailService();
		
		// Own and read-on purchases, or builds without store links, use the sync thumbnail; other
		// books use the store thumbnail by program id.
		if ( (code == PurchaseType.PURCHASE_TYPE_OWN.getCode() || code == PurchaseType.PURCHASE_TYPE_READON.getCode())
			 || AppConfig.storeLink == false) {
			//	書斎サムネイルをつかう
			
			final String syncId = lib.getSyncId(bookId, null);
			service.getSyncThumbnailUrl("", syncId, new ThumbnailCallback(bookId));
		}
		else {
			service.getStoreThumbnailUrl(lib.getProgramId(bookId, null), 0, new ThumbnailCallback(bookId));
		}

		return true;
	}

	/**
	 * Each call starts a new plain thread, and the list is read on that thread.
	 */
	public boolean loadThumbnails(List<Integer> bookIds) {
		Runnable run = new ThumbnailLoadTask(this, bookIds);
		final Thread thread = new Thread(run);
		thread.start();
		return true;
	}

	/**
	 * Unknown codes give an empty extension; OMF shares .epub with EPUB and RENRIRO_COMIC shares
	 * .book with RENRIRO.
	 */
	public static String getFileExtension(int formatType) {
		String ext = "";
		if (formatType == FileFormat.FILE_FORMAT_RENRIRO.getCode()) {
			ext = ".book";
		} else if (formatType == FileFormat.FILE_FORMAT_XMDF.getCode()) {
			ext = ".zbf";
		} else if (formatType == FileFormat.FILE_FORMAT_HYC.getCode()) {
			ext = ".hbc";
		} else if (formatType == FileFormat.FILE_FORMAT_EPUB.getCode()) {
			ext = ".epub";
		} else if (formatType == FileFormat.FILE_FORMAT_PDF.getCode()) {
			ext = ".pdf";
		} else if (formatType == FileFormat.FILE_FORMAT_OMF.getCode()) {
			ext = ".epub";
		} else if (formatType == FileFormat.FILE_FORMAT_RENRIRO_COMIC.getCode()) {
			ext = ".book";
		}
		return ext;
	}

	public boolean deleteCachedFiles(final String imageUrl, final int bookId) {
		final CachedFileDeleteTask t = new CachedFileDeleteTask(this, ExecutorType.SubDownload, imageUrl, bookId);
		t.execute2(new Void[0]);

		return true;
	}
	
	/**
	 * Returns contents-dir/name, or an empty string when that directory cannot be made. Unless
	 * simpleBookShelf is set, the name starts with loginMemberId_memberId_, where
	 * ContentDownloadTask passes an item id as memberId. Then comes the last URL segment, reworked
	 * by the extension rules below.
	 */
	public static String buildFilePath(String url, int formatType, boolean copyMode, String memberId) {
		synchronized(pathLock) {
			StringBuilder sb = new StringBuilder();
			sb.append(LoginInfo.getMemberId());
			sb.append("_");
			sb.append(memberId);
			sb.append("_");

			final File rootDir = StoragePaths.getContentsDir();
			if (!rootDir.exists()) {
				if (!rootDir.mkdirs()) {
					return "";
				}
			}

			final Uri.Builder ub = new Uri.Builder();

			final StringBuilder fileName = new StringBuilder();
			if (!AppConfig.simpleBookShelf) {
				fileName.append(sb);
			}

			String seg = ub.path(url).build().getLastPathSegment();
			// Any query text left in the segment is cut at the first question mark.
			int posq = seg.indexOf("?");
			if (posq >= 0) {
				seg = seg.substring(0, posq);
			}

			boolean isDB = url.startsWith("db:");
			int posseg = seg.indexOf(".");
			if (posseg >= 0) {
				// For example, segment a.pdf with copyMode and a non-db URL gives a_pdf.ext, where
				// ext is AppConfig.extension. With an EPUB formatType instead, it gives
				// a_pdf.epub. A db: URL skips the copyMode branch.
				if (seg.endsWith(AppConfig.extension)) {
					//	暗号化済みを直接DLする場合
					fileName.append(seg);
				} else if (!isDB && copyMode) {
					fileName.append(seg.replace('.', '_'));
					fileName.append(".");	//	暗号化後に拡張子が付く
					fileName.append(AppConfig.extension);
				} else if (formatType > 0) {
					//	フォーマットの拡張子に付け替える
					fileName.append(seg.replace('.', '_'));
					fileName.append(DownloadManager.getFileExtension(formatType));
				} else {
					//	拡張子を保持
					fileName.append(seg);
				}
			} else {
				//	拡張子がない場合
				fileName.append(seg);
				// Without a dot, copyMode appends the encrypted extension even for db: URLs.
				// Otherwise the format extension is appended, which is empty for unknown formats.
				if (copyMode) {
					fileName.append(".");	//	暗号化後に拡張子が付く
					fileName.append(AppConfig.extension);
				} else {
					fileName.append(DownloadManager.getFileExtension(formatType));
				}
			}
			final File file = new File(rootDir, fileName.toString());
			return file.toString();
		}
	}

	/**
	 * Returns a name under thumbnail dir 1: loginMemberId_bookId_programId_lastSegment, with the
	 * query removed first. It returns empty when the directory cannot be created.
	 */
	public final String getBookDirPath(String url, int bookId) {
		synchronized(pathLock) {
			StringBuilder sb = new StringBuilder().append(LoginInfo.getMemberId()).append("_");
			sb.append(bookId);

			final NativeMethod4Library lib = NativeMethod4Library.instance;
			sb.append("_").append(lib.getProgramId(bookId, null));
			
			final File rootDir = StoragePaths.getThumbnailDir(1);
			if (!rootDir.exists()) {
				if (!rootDir.mkdirs()) {
					return "";
				}
			}
			
			int posq = url.indexOf("?");
			String urlPath;
			if (posq >= 0) {
				urlPath = url.substring(0, posq);
			}
			else {
				urlPath = url;
			}
			
			final Uri.Builder ub = new Uri.Builder();

			sb.append("_").append(ub.path(urlPath).build().getLastPathSegment());
			final File file = new File(rootDir, sb.toString());

			return file.toString();
		}
	}
	/**
	 * Static wrapper that calls the instance method on the given manager.
	 */
	public static String getBookDirPath(DownloadManager downloadManager,
			String url, int bookId) {
		return downloadManager.getBookDirPath(url, bookId);
	}

	/**
	 * Unlike the other builders, this does not create its directory or strip the query; the last
	 * part of the name comes from FileNameUtil.fromUrl.
	 */
	public final String getCacheFilePath(String url, int bookId) {
		synchronized(pathLock) {
			final String memberId = LoginInfo.getMemberId();
			final String cacheName = FileNameUtil.fromUrl(url);
			final File rootDir = StoragePaths.getThumbnailDir(9);
			final File file = new File(rootDir, memberId + "_" + bookId + "_" + cacheName);
	
			return file.toString();
		}
	}
	
	public static String getCacheFilePath(DownloadManager downloadManager,
			String url, int bookId) {
		return downloadManager.getCacheFilePath(url, bookId);
	}
	/**
	 * Returns true with no license check unless AppConfig.checkContentDownloadable is set.
	 */
	public final boolean isDownloadable(final int bookId) {
		final NativeMethod4Common cm = NativeMethod4Common.instance;
		String itemId = cm.getItemId(bookId, null);

		boolean b = true;
		final LicenseService service = new LicenseService();
		if(AppConfig.checkContentDownloadable) {
			b = service.checkContentDownloadable(itemId, false, null);
		}
		return b;
	}	
	/**
	 * A substring test on the whole URL, so the marker may appear anywhere in it.
	 */
	public boolean isContentDownloadUrl(String url) {
		int p = url.indexOf("method=DownloadService.getContent");
		return p >= 0;
	}
	public static boolean isDownloadable(DownloadManager downloadManager,
			int bookCode) {
		return downloadManager.isDownloadable(bookCode);
	}
	/**
	 * A URL with contentId= after its first character gets another contentId and the assertion id
	 * appended. Any other URL is replaced with a new getContent URL on the configured store host.
	 */
	public String buildDownloadUrl(String url, String itemId) {
		final LoginService service = new LoginService();
		final String assertionId = service.getAssertionId();
		int p = url.indexOf("contentId=");
		if (p > 0) {
			return url + "&contentId=" + itemId + "&assertionId=" + assertionId;
		}
		else {
			return NetConfig.scheme + "://" + NetConfig.host + NetConfig.storeCommonPath
				+ "?method=DownloadService.getContent" 
				+ "&contentId=" + itemId 
				+ "&assertionId=" + assertionId;
		}
	}


	/**
	 * Both an updated and a created thumbnail trigger deletion of the cached files for that URL
	 * and book.
	 */
	public class ThumbnailCallback implements ThumbnailListener {
		public int bookId;
		
		public ThumbnailCallback(int bookId) {
			this.bookId = bookId;
		}
		
		@Override
		public void onThumbnailUpdated(String url, EventObject event) {
			deleteCachedFiles(url, bookId);
		}
		
		@Override
		public void onThumbnailCreated(String url, EventObject event) {
			deleteCachedFiles(url, bookId);
		}
	}
}
