/*
 * Middle link of the reload chain: after the locked shelves load, it loads the smart shelves and
 * forwards the result through ForwardResultCallback.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class SmartReloadCallback implements ResultListener<Object>
{
	public final ShelfReloadCallback owner;

	public SmartReloadCallback(ShelfReloadCallback ShelfReloadCallback)
	{
		owner = ShelfReloadCallback;
	}

	@Override
	public void onResult(Object result, EventObject param)
	{
		owner.shelfManager.loadSmartBookShelves(new ForwardResultCallback(this));
	}
}
