/*
 * Handles the outcome of a smart shelf update. True reloads the smart shelves and then reports
 * true through ShelfUpdatedCallback, while false ends the flow without calling listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class SmartShelfUpdateCallback implements ResultListener<Boolean>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public SmartShelfUpdateCallback(BookShelfManager manager, ResultListener resultListener)
	{
		shelfManager = manager;
		this.listener = resultListener;
	}

	@Override
	public void onResult(Boolean result, EventObject param)
	{
		if (result.booleanValue())
		{
			shelfManager.loadSmartBookShelves(new ShelfUpdatedCallback(this));
		}
	}
}
