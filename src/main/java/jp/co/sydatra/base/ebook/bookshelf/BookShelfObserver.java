/*
 * Keeps BookItem state in step with download events by finding the book in the manager's normal,
 * locked and smart shelves. In the normal and locked lists, only the first shelf that holds the
 * book is updated before the search stops. Smart shelves are scanned across every section, and
 * each matching item is updated. onStart marks items as running and recomputes sample readiness,
 * onFailure reloads book information, and onCancel does nothing.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;

public class BookShelfObserver implements DownloadServiceManager.DownloadListener
{
	public final BookShelfManager shelfManager;

	public BookShelfObserver(BookShelfManager bookShelfManager)
	{
		shelfManager = bookShelfManager;
	}

    @Override
    public void onStart(int downloadType, int bookId, long downloaded, long total, String bookTitle)
    {
    	// Only download type 1 updates items; other types are ignored.
    	if (downloadType == 1)
    	{
    		for (BookShelfModel shelf : BookShelfManager.getBookShelves(shelfManager))
    		{
    			BookItem bookItem = shelf.findBookById(bookId);
    			if (bookItem != null)
    			{
    				// Progress is stored as a fraction, so 250 of 1000 gives 0.25. With total 0
    				// the previous value is kept, which avoids a division by zero.
    				if (total > 0)
    				{
    					bookItem.setDownloadProgress(((float)downloaded) / total);
    				}
    				// The status must be set before setSampleReady, because isReadyToOpen treats
    				// an HYC book as ready only while its status is RUNNING.
    				bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
    				bookItem.setSampleReady(bookItem.isReadyToOpen());
    				// break stops at the first shelf containing the book.
    				break;
    			}
    		}
    		for (BookShelfModel shelf : BookShelfManager.getLockedBookShelves(shelfManager))
    		{
    			BookItem bookItem = shelf.findBookById(bookId);
    			if (bookItem != null)
    			{
    				if (total > 0)
    				{
    					bookItem.setDownloadProgress(((float)downloaded) / total);
    				}
    				bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
    				bookItem.setSampleReady(bookItem.isReadyToOpen());
    				break;
    			}
    		}
    		for (BookShelfModel shelf : BookShelfManager.getSmartBookShelves(shelfManager))
    		{
    			// There is no break here, so every matching item in every section is updated.
    			// Progress is not set on this path.
    			for (ShelfController section : shelf.getSectionsReadOnly())
    			{
    				for (BookItem bookItem : section.getUnmodifiableBooks())
    				{
    					if (bookItem.getBook().getBookId() == bookId)
    					{
			    			bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
			    			bookItem.setSampleReady(bookItem.isReadyToOpen());
    					}
    				}
    			}
    		}
    	}
    }

	@Override
    public void onProgress(int downloadType, int bookId, long downloaded, long total, int progress, String bookTitle)
    {
    	if (downloadType == 1)
    	{
    		for (BookShelfModel shelf : BookShelfManager.getBookShelves(shelfManager))
    		{
    			BookItem bookItem = shelf.findBookById(bookId);
    			if (bookItem != null)
    			{
	    			bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_ERROR);
	    			bookItem.setSampleReady(false);
	    			break;
    			}
    		}
    		for (BookShelfModel shelf : BookShelfManager.getLockedBookShelves(shelfManager))
    		{
    			BookItem bookItem = shelf.findBookById(bookId);
    			if (bookItem != null)
    			{
	    			bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_ERROR);
	    			bookItem.setSampleReady(false);
	    			break;
    			}
    		}
    		for (BookShelfModel shelf : BookShelfManager.getSmartBookShelves(shelfManager))
    		{
    			for (ShelfController section : shelf.getSectionsReadOnly())
    			{
    				for (BookItem bookItem : section.getUnmodifiableBooks())
    				{
    					if (bookItem.getBook().getBookId() == bookId)
    					{
			    			bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_ERROR);
			    			bookItem.setSampleReady(false);
    					}
    				}
    			}
    		}
    	}
    }

	@Override
    public void onCancel(int downloadType, int bookId, long downloaded, long total, String bookTitle)
    {
    }

	@Override
    public void onFailure(int downloadType, int bookId, long downloaded, long total, String bookTitle)
    {
		// Types 1, 2 and 4 continue; any other type returns without touching items.
		switch (downloadType)
		{
			case 1:
			case 2:
			case 4:
				break;
			default:
				return;
		}
    	for (BookShelfModel shelf : BookShelfManager.getBookShelves(shelfManager))
    	{
    		BookItem bookItem = shelf.findBookById(bookId);
    		if (bookItem != null)
    		{
    			// Reloads the book's information from the native library with no result listener.
    			bookItem.loadBookInformation(null);
    			break;
    		}
    	}
		for (BookShelfModel shelf : BookShelfManager.getLockedBookShelves(shelfManager))
		{
	    	BookItem bookItem = shelf.findBookById(bookId);
	    	if (bookItem != null)
	    	{
	    		bookItem.loadBookInformation(null);
	    		break;
	    	}
		}
		for (BookShelfModel shelf : BookShelfManager.getSmartBookShelves(shelfManager))
		{
			for (ShelfController section : shelf.getSectionsReadOnly())
			{
				for (BookItem bookItem : section.getUnmodifiableBooks())
				{
					if (bookItem.getBook().getBookId() == bookId)
					{
						bookItem.loadBookInformation(null);
					}
				}
			}
		}
    }
}
