/*
 * Rebuilds the manager's shelf list from a BookShelf[] result, reuses an old model whenever it
 * accepts new data, notifies the shelf listeners and then forwards the result. Any other result,
 * null included, is dropped without forwarding.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class BookShelfArrayCallback implements ResultListener<Object>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public BookShelfArrayCallback(BookShelfManager manager, ResultListener listener)
	{
		shelfManager = manager;
		this.listener = listener;
	}

	@Override
	public void onResult(Object array, EventObject param)
	{
		if (array instanceof BookShelf[])
		{
			HyBookLogger.logDebug(BookShelfManager.class, "onGetBookShelfArray()");

			BookShelf[] shelfArray = (BookShelf[]) array;
			// The copy is taken before clear so the old models can still be matched against the
			// new data.
			List<BookShelfModel> toBeRemoved = new ArrayList<BookShelfModel>(BookShelfManager.getBookShelves(shelfManager));
			BookShelfManager.getBookShelves(shelfManager).clear();

			for (int i = 0; i < shelfArray.length; i++)
			{
				BookShelfModel shelfModel = null;
				BookShelf shelfData = shelfArray[i];
				for (int j = 0; j < toBeRemoved.size(); j++)
				{
					BookShelfModel currentModel = toBeRemoved.get(j);
					// The first old model that accepts the data is taken and removed from the
					// candidates, so each one is reused at most once. With old [A, B] and new [b,
					// c], if B accepts b, c gets a new model and A is cleared.
					if (currentModel.updateBookShelf(shelfData))
					{
						toBeRemoved.remove(j);
						shelfModel = currentModel;
						break;
					}
				}
				if (shelfModel == null)
				{
					shelfModel = new BookShelfModel(shelfData);
				}
				BookShelfManager.getBookShelves(shelfManager).add(shelfModel);
			}

			for (BookShelfModel shelf : toBeRemoved)
			{
				shelf.clearSections();
			}

			if (BookShelfManager.getListeners(shelfManager) != null)
			{
				// This loop variable hides the field; after the loop, listener means the field
				// again.
				for (BookShelfManager.BookShelfListener listener : BookShelfManager.getListeners(shelfManager))
				{
					listener.onSmartShelvesChanged(BookShelfManager.getBookShelves(shelfManager));
				}
			}

			if (listener != null)
			{
				listener.onResult(array, param);
			}
		}
	}
}
