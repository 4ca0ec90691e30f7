/*
 * Reconciles the manager's locked shelf list with a freshly loaded BookShelf array, then notifies
 * each registered BookShelfListener and the caller's listener. An existing model is reused when
 * updateBookShelf accepts the new data, and a new model is built otherwise. Models left unmatched
 * have their sections cleared. A result that is not a BookShelf array is ignored, and the caller's
 * listener is not called.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class LockedShelfArrayCallback implements ResultListener<Object>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public LockedShelfArrayCallback(BookShelfManager manager, ResultListener listener)
	{
		shelfManager = manager;
		this.listener = listener;
	}

	@Override
	public void onResult(Object array, EventObject param)
	{
		if (array instanceof BookShelf[])
		{
			HyBookLogger.logDebug(BookShelfManager.class, "onGetLockedBookShelfArray()");

			BookShelf[] shelfArray = (BookShelf[]) array;
			// The old models are copied before the list is cleared, so they can still be matched
			// and reused.
			List<BookShelfModel> toBeRemoved = new ArrayList<BookShelfModel>(BookShelfManager.getLockedBookShelves(shelfManager));
			BookShelfManager.getLockedBookShelves(shelfManager).clear();
			for (BookShelf shelfData : shelfArray)
			{
				BookShelfModel shelfModel = null;
				for (int i = 0; i < toBeRemoved.size(); i++)
				{
					BookShelfModel currentModel = toBeRemoved.get(i);
					if (currentModel.updateBookShelf(shelfData))
					{
						// A matched model leaves the candidate list, so it cannot absorb a second
						// entry. Example: old A, B and C with new data matching B plus one unknown
						// shelf gives [B, new], and A and C are cleared.
						toBeRemoved.remove(i);
						shelfModel = currentModel;
						break;
					}
				}
				if (shelfModel == null)
				{
					shelfModel = new BookShelfModel(shelfData);
				}
				BookShelfManager.getLockedBookShelves(shelfManager).add(shelfModel);
			}

			for (BookShelfModel shelf : toBeRemoved)
			{
				shelf.clearSections();
			}

			if (BookShelfManager.getListeners(shelfManager) != null)
			{
				for (BookShelfManager.BookShelfListener listener : BookShelfManager.getListeners(shelfManager))
				{
					listener.onNormalShelvesChanged(BookShelfManager.getLockedBookShelves(shelfManager));
				}
			}

			if (listener != null)
			{
				listener.onResult(array, param);
			}
		}
	}
}
