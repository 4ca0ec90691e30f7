/*
 * Once smart shelves have reloaded, passes the shelf index saved by SmartShelfRegisterCallback to
 * that callback's listener, ignoring the reload's own result. Nothing happens when the listener is
 * null.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class ShelfIndexCallback implements ResultListener<Object>
{
	public final SmartShelfRegisterCallback owner;
	public final int index;

	public ShelfIndexCallback(SmartShelfRegisterCallback owner, int newIndex)
	{
		this.owner = owner;
		this.index = newIndex;
	}

	@Override
	public void onResult(Object result, EventObject param)
	{
		ResultListener<Object> listener = owner.listener;
		if (listener != null)
		{
			listener.onResult(index, param);
		}
	}
}
