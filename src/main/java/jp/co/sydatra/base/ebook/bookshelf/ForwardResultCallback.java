/*
 * Last link of the reload chain started by ShelfReloadCallback: once smart shelves have loaded, it
 * hands the result to that callback's original listener, or does nothing when there is none.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.task.ResultListener;

public class ForwardResultCallback implements ResultListener<Object>
{
	public final SmartReloadCallback listener;

	public ForwardResultCallback(SmartReloadCallback smartReloadCallback)
	{
		listener = smartReloadCallback;
	}

	@Override
	public void onResult(Object result, EventObject param)
	{
		ResultListener<Object> next = listener.owner.listener;
		if (next != null)
		{
			next.onResult(result, param);
		}
	}
}
