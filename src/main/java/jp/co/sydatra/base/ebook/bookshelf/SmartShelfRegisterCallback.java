/*
 * Handles the index returned when a smart shelf is registered. A value of 0 or more reloads the
 * smart shelves and then reports that index through ShelfIndexCallback. A negative value ends the
 * flow without calling listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class SmartShelfRegisterCallback implements ResultListener<Integer>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public SmartShelfRegisterCallback(BookShelfManager manager, ResultListener resultListener)
	{
		this.shelfManager = manager;
		this.listener = resultListener;
	}

	@Override
	public void onResult(Integer  result, EventObject param)
	{
		int index = result.intValue();
		if (index >= 0)
		{
			shelfManager.loadSmartBookShelves(new ShelfIndexCallback(this, index));
		}
	}
}
