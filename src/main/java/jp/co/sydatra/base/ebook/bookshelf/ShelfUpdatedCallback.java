/*
 * Once smart shelves reload after an update, reports Boolean true to the listener held by
 * SmartShelfUpdateCallback, whatever the reload returned.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class ShelfUpdatedCallback implements ResultListener<Object>
{
	public final SmartShelfUpdateCallback owner;

	public ShelfUpdatedCallback(SmartShelfUpdateCallback smartShelfUpdateCallback)
	{
		this.owner = smartShelfUpdateCallback;
	}

	@Override
	public void onResult(Object result, EventObject param)
	{
		ResultListener listener = owner.listener;
		if (listener != null)
		{
			listener.onResult(true, param);
		}
	}
}
