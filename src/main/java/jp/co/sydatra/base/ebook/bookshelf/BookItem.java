/*
 * Wraps one library Book record for the bookshelf UI, combining its stored fields with transient
 * state such as download status, progress, selection and sample readiness. Building or reloading
 * an item runs loadBook, which reconciles the download status with the file on disk and fills in
 * thumbnail dimensions. Query methods derive reading limits, ownership and open-readiness from the
 * Book and from the native attribute store. The status and sample setters notify the single
 * BookItemListener only when the value changes. An item holds at most one CoverLoadTask and one
 * download listener at a time, and release detaches both along with the listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.task.DisplayMode;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.FileFormat;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

public class BookItem
{
	/**
	 * Receives the item after its download status or sample readiness changes, or when
	 * notifyListener is called.
	 */
	public interface BookItemListener
	{
		void onBookItemChanged(BookItem bookItem);
	}

	/**
	 * Result of getReadingState: no limits, a limit still pending, a notify date reached, or a
	 * limit passed.
	 */
	public enum ReadingState
	{
		NONE,
		EXISTS,
		NOTIFY,
		OVER,
	}

	// Properties
	public static final NativeMethod4Library nativeLibrary = NativeMethod4Library.instance;
	/**
	 * Shared native accessors used here for book information, evaluation, display mode, attributes
	 * and file paths.
	 */
	public static final NativeMethod4Common nativeCommon = NativeMethod4Common.instance;
	public Book book;
	public float coverLeft;
	public float coverTop;
	public float coverRight;
	public float coverBottom;
	public float ratio = 0;

	// Transients
	public DownloadStatus downloadStatus;
	public boolean checked = false;
	public BookItemListener listener = null;
	public CoverLoadTask coverLoadTask = null;
	public DownloadServiceManager.DownloadListener downloadListener = null;
	public float downloadProgress = 0;
	/**
	 * Cached format code. -1 means it has not been looked up yet, and it stays -1 while no
	 * BookAttribute is found, so the lookup is retried on the next call.
	 */
	public int fileFormat = -1;
	public boolean sampleReady = false;

	public BookItem(Book book)
	{
		loadBook(book);
	}

	public static void reloadBook(BookItem item, Book book)
	{
		item.loadBook(book);
	}

	public static BookItemListener getListener(BookItem item)
	{
		return item.listener;
	}

	public Book getBook()
	{
		return book;
	}

	public void loadBookInformation(ResultListener<Object> cb)
	{
		nativeLibrary.getBookInformation(book.getBookId(), new BookItemCallback(this, cb));
	}

	public boolean rateBook(int newRate, int applyDeviceId)
	{
		book.setRate(newRate);
		return nativeLibrary.updateEvaluation(book.getBookId(), newRate, "", applyDeviceId, ResultListener.NO_OP);
	}

	public boolean isBackCover()
	{
		return book.getDisplayMode() == DisplayMode.DISPLAY_MODE_BACKCOVER.getValue();
	}

	public boolean setBackCover(boolean on)
	{
		// Returns false with no native call when the book is already in the requested mode.
		if (on != isBackCover())
		{
			if (on)
			{
				book.setDisplayMode(DisplayMode.DISPLAY_MODE_BACKCOVER.getValue());
			}
			else
			{
				book.setDisplayMode(DisplayMode.DISPLAY_MODE_COVER.getValue());
			}
			return nativeLibrary.updateDisplayMode(book.getBookId(), book.getDisplayMode(), ResultListener.NO_OP);
		}
		return false;
	}

	public DownloadStatus getDownloadStatus()
	{
		return downloadStatus;
	}

	// Limits and notify dates are compared in seconds
	public ReadingState getReadingState()
	{
		if (!AppConfig.limitDateEnabled)
		{
			return ReadingState.NONE;
		}
		long now = System.currentTimeMillis() / 1000;
		// Limits are checked before notify dates, so a passed limit wins, and a value of 0 or less
		// disables a check. Example with readingLimit 2000 and readingNotifyDate 1500: now 1200
		// gives EXISTS, 1600 gives NOTIFY and 2000 gives OVER.
		if (book.getReadingLimit() > 0 && now >= book.getReadingLimit())
		{
			return ReadingState.OVER;
		}
		if (book.getRedownloadLimit() > 0 && now >= book.getRedownloadLimit())
		{
			return ReadingState.OVER;
		}
		if (book.getReadingNotifyDate() > 0 && now >= book.getReadingNotifyDate())
		{
			return ReadingState.NOTIFY;
		}
		if (book.getRedownloadNotifyDate() > 0 && now >= book.getRedownloadNotifyDate())
		{
			return ReadingState.NOTIFY;
		}
		// When only notify dates are set and none has been reached yet, the result is NONE.
		if (book.getReadingLimit() <= 0 && book.getRedownloadLimit() <= 0)
		{
			return ReadingState.NONE;
		}
		return ReadingState.EXISTS;
	}

	public boolean isDownloaded()
	{
		// True when either the stored record says so or this item has seen its download complete.
		return book.isDownloaded() || (downloadStatus == DownloadStatus.DL_STATUS_COMPLETED);
	}

    public boolean isOwned()
    {
        int purchaseType = book.getPurchaseDevice();
        return purchaseType == PurchaseType.PURCHASE_TYPE_OWN.getCode() ||
                purchaseType == PurchaseType.PURCHASE_TYPE_READON.getCode();
    }

    public boolean isPreinstalled()
	{
        int purchaseType = book.getPurchaseDevice();
        return purchaseType == PurchaseType.PURCHASE_TYPE_PREIN.getCode();
	}

	public boolean isDownloading()
	{
		switch (downloadStatus)
		{
			case DL_STATUS_RUNNING:
			case DL_STATUS_WAIT:
				return true;
			default:
				return false;
		}
	}

	public boolean isStorePurchase()
	{
        int purchaseType = book.getPurchaseDevice();
        // Any purchase code other than own, preinstalled or READON counts as a store purchase.
        return purchaseType != PurchaseType.PURCHASE_TYPE_OWN.getCode() &&
				purchaseType != PurchaseType.PURCHASE_TYPE_PREIN.getCode() &&
				purchaseType != PurchaseType.PURCHASE_TYPE_READON.getCode();
    }

	public boolean isReadyToOpen()
	{
		boolean result = false;
		switch (getFileFormat())
		{
			default:
				break;
			// HYC books can open while their download is still running.
			case FILE_FORMAT_HYC:
				if (downloadStatus == DownloadStatus.DL_STATUS_RUNNING)
				{
					result = true;
				}
				break;
			case FILE_FORMAT_EPUB:
			case FILE_FORMAT_OMF:
				// EPUB and OMF books open early only when they are store purchases and progressive
				// loading is enabled, and then only once the sample is marked ready.
				if (isStorePurchase() && AppConfig.progressiveEpub > 0)
				{
					result = sampleReady;
				}
				break;
		}
		return result;
	}

	public FileFormat getFileFormat()
	{
		if (fileFormat < 0)
		{
			BookAttribute ba = (BookAttribute) nativeCommon.getBookAttribute(book.getBookId(), null);
			if (ba != null)
			{
				fileFormat = ba.getFormat();
			}
		}
		return FileFormat.fromCode(fileFormat);
	}

	public void notifyListener()
	{
		if (listener != null)
		{
			listener.onBookItemChanged(this);
		}
	}

	public void clearListeners()
	{
		setCoverLoadTask(null);
		setDownloadListener(null);
		setListener(null);
	}

	/**
	 * Final because the constructor calls it, so subclasses cannot override it.
	 */
	public final void loadBook(Book newBook)
	{
		book = newBook;
		downloadStatus = DownloadStatus.fromValue(book.getDownloadStatus());
		// An owned book whose file is found but marked stopped is promoted to completed, both in
		// the native store and in memory. getBookFile may also rewrite the stored path.
		if (book.getPurchaseDevice() == PurchaseType.PURCHASE_TYPE_OWN.getCode())
		{
			if (getBookFile() != null)
			{
				if (downloadStatus == DownloadStatus.DL_STATUS_STOP)
				{
					nativeCommon.updateDownloadStatusByBookId(book.getBookId(),
							DownloadStatus.DL_STATUS_COMPLETED.getValue(), null);
					downloadStatus = DownloadStatus.DL_STATUS_COMPLETED;
				}
			}
		}
		// Check thumbnail availability
		if (book.getThumbnailPath() == null || ! (new File(book.getThumbnailPath())).exists())
		{
			// A missing thumbnail file is dropped and given fixed nonzero dimensions, so the size
			// probe below is never asked about a null path.
			book.setThumbnailPath(null);
			book.setThumbnailWidth(457);
			book.setThumbnailHeight(640);
		}
		if (book.getThumbnailWidth() == 0 || book.getThumbnailHeight() == 0)
		{
			// Runs only for an existing thumbnail whose stored size is missing.
			Point thumbSize = ThumbnailUtil.getImageSize(book.getThumbnailPath());
			book.setThumbnailWidth(thumbSize.x);
			book.setThumbnailHeight(thumbSize.y);
		}
	}

	public void setListener(BookItemListener listener)
	{
		this.listener = listener;
	}

	public void setCoverLoadTask(CoverLoadTask task)
	{
		// Cancels the previous task first, so an item has at most one cover load in flight.
		// Passing null just cancels.
		if (coverLoadTask != null)
		{
			coverLoadTask.cancel();
		}
		coverLoadTask = task;
	}

	public void setDownloadListener(DownloadServiceManager.DownloadListener listener)
	{
		if (downloadListener != null)
		{
			// Only the old listener is removed from the app state; registering the new one is left
			// to the caller.
			EbookApplication.getAppState().removeListener(downloadListener);
		}
		downloadListener = listener;
	}

	public void setDownloadStatus(DownloadStatus newStatus)
	{
		// Calls with the same value are ignored, so the listener fires only on real transitions.
		if (downloadStatus != newStatus)
		{
			downloadStatus = newStatus;
			book.setDownloadStatus(newStatus.getValue());
			if (listener != null)
			{
				listener.onBookItemChanged(this);
			}
		}
	}

	public float getDownloadProgress()
	{
		return downloadProgress;
	}

	public void setDownloadProgress(float progress)
	{
		this.downloadProgress = progress;
	}

	public static boolean updateBookPositions(List<BookItem> bookItemList, int position, int categoryId, int subCategory)
	{
		if (bookItemList != null && bookItemList.size() > 0)
		{
			// Ids are sent in list order, and subCategory is shifted by one: subCategory 0 is sent
			// as 1. A null or empty list returns false with no native call.
			int[] bookId = new int[bookItemList.size()];
			for (int i = 0; i < bookItemList.size(); i++)
			{
				bookId[i] = bookItemList.get(i).book.getBookId();
			}
			return nativeLibrary.updateBookPosition(bookId, position, categoryId, subCategory + 1, null);
		}
		return false;
	}

	public void setSampleReady(boolean sampleReady)
	{
		if(this.sampleReady != sampleReady)
		{
			this.sampleReady = sampleReady;
			if (listener != null)
			{
				listener.onBookItemChanged(this);
			}
		}
	}

	public void release()
	{
		clearListeners();
	}

	public final File getBookFile()
	{
		// Looks at the stored path, then the app directory, then the downloads directory, matching
		// by file name. A hit in either fallback is written back with updateFilePath, so later
		// calls succeed at the first check. Example: if the stored /old/a.epub is missing but
		// appDir/a.epub exists, that file is returned and its absolute path is stored.
		int bookId = book.getBookId();
		BookAttribute ba = (BookAttribute) nativeCommon.getBookAttribute(bookId, null);
		if (ba == null)
		{
			return null;
		}

		int attrId = ba.getAttributeId();
		String path = ba.getPath();
		File imageFile = new File(path);
		if (imageFile.exists())
		{
			return imageFile;
		}
		
		// Check alternative locations
		String fileName = imageFile.getName();
		imageFile = new File(StoragePaths.getAppDir(), fileName);
		if (imageFile.exists())
		{
			nativeCommon.updateFilePath(attrId, imageFile.getAbsolutePath(), true, null);
			return imageFile;
		}
		imageFile = new File(StoragePaths.getDownloadsDir(), fileName);
		if (imageFile.exists())
		{
			nativeCommon.updateFilePath(attrId, imageFile.getAbsolutePath(), true, null);
			return imageFile;
		}
		return null;
	}

	/**
	 * Loads one book's cover bitmap on the UserInterface executor; doInBackground reads only
	 * params[0].
	 */
	public static class CoverLoadTask extends SequentialTask<Book,Void,Bitmap>
	{
		public final ThumbnailUtil.ViewMode coverStyle;
		public final float coverSize;

		public CoverLoadTask(ThumbnailUtil.ViewMode coverStyle, float coverSize)
		{
			super(ExecutorType.UserInterface);
			this.coverStyle = coverStyle;
			this.coverSize = coverSize;
		}

		@Override
		public void onPostExecute(Bitmap bitmap)
		{
			// Do nothing
		}

		@Override
		public final Bitmap doInBackground(Book... params)
		{
			Book book = params[0];
			String thumbPath = book.getThumbnailPath();
			if (thumbPath != null)
			{
				// coverSize is rounded to an int, so 120.6 becomes 121.
				Bitmap result = ThumbnailUtil.loadThumbnail(thumbPath,
						book.getBookId(), coverStyle, Math.round(coverSize));
				
				if (result != null)
				{
					return result;
				}
			}
			// When there is no thumbnail path or the load fails, the shared default cover is
			// returned instead of null.
			HyBookLogger.logDebug(CoverLoadTask.class, "Show template cover image for %s", book.getTitle());
			return LibraryBaseFragment.defaultCover;
		}
	}
}
