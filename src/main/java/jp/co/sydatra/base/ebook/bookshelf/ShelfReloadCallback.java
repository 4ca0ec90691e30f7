/*
 * First link of a reload chain: on any result it loads the locked shelves, then
 * SmartReloadCallback loads the smart shelves, and ForwardResultCallback finally passes the result
 * to listener.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class ShelfReloadCallback implements ResultListener<Object>
{
	public final BookShelfManager shelfManager;
	public final ResultListener listener;

	public ShelfReloadCallback(BookShelfManager manager, ResultListener resultListener)
	{
		shelfManager = manager;
		listener = resultListener;
	}

	@Override
	public void onResult(Object result, EventObject param)
	{
		shelfManager.loadLockedBookShelves(new SmartReloadCallback(this));
	}
}
