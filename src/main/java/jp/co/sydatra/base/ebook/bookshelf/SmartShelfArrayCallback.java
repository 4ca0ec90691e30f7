/*
 * Rebuilds the manager's smart shelf list from a freshly loaded SmartBookShelf array, keeping the
 * order of the array. Each entry reuses the first remaining old model whose updateFromSmartShelf
 * accepts it, and a new BookShelfModel is built when none does. Old models that nothing matched
 * have their sections cleared. Registered BookShelfListeners and then the caller's listener are
 * told afterwards. A result of any other type is dropped silently.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.task.ResultListener;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class SmartShelfArrayCallback implements ResultListener<Object>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public SmartShelfArrayCallback(BookShelfManager manager, ResultListener listener)
	{
		shelfManager = manager;
		this.listener = listener;
	}

	@Override
	public void onResult(Object array, EventObject param)
	{
		if (array instanceof SmartBookShelf[])
		{
			HyBookLogger.logDebug(BookShelfManager.class, "onGetSmartBookShelfArray()");

			SmartBookShelf[] arrayData = (SmartBookShelf[]) array;
			// The old models are copied before clearing, because the manager's list is refilled in
			// place below.
			List<BookShelfModel> toBeRemoved = new ArrayList<BookShelfModel>(BookShelfManager.getSmartBookShelves(shelfManager));
			BookShelfManager.getSmartBookShelves(shelfManager).clear();
			for (int i = 0; i < arrayData.length; i++)
			{
				SmartBookShelf shelfData = arrayData[i];
				BookShelfModel shelfModel = null;
				for (int j = 0; j < toBeRemoved.size(); j++)
				{
					BookShelfModel currentModel = toBeRemoved.get(j);
					if (currentModel.updateFromSmartShelf(shelfData))
					{
						// Removing the match keeps one old model from being reused for two
						// entries. Example: old X and Y with new data matching Y twice reuses Y
						// once, builds one new model and clears X.
						toBeRemoved.remove(j);
						shelfModel = currentModel;
						break;
					}
				}
				if (shelfModel == null)
				{
					shelfModel = new BookShelfModel(shelfData);
				}
				BookShelfManager.getSmartBookShelves(shelfManager).add(shelfModel);
			}

			for (BookShelfModel shelf : toBeRemoved)
			{
				shelf.clearSections();
			}

			if (BookShelfManager.getListeners(shelfManager) != null)
			{
				for (BookShelfManager.BookShelfListener listener : BookShelfManager.getListeners(shelfManager))
				{
					listener.onLockedShelvesChanged(BookShelfManager.getSmartBookShelves(shelfManager));
				}
			}

			if (listener != null)
			{
				listener.onResult(array, param);
			}
		}
	}
}
