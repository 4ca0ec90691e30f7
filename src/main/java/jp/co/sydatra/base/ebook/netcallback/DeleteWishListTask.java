/*
 * Removes an item from the wish list through BookService by the request's itemId and reports
 * success, status and message through the listener's onEnabledChanged.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class DeleteWishListTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public DeleteWishListTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		// Reads only params[0]; an empty argument array would throw
		// ArrayIndexOutOfBoundsException.
		BookService.RequestParams r = params[0];
		return service.deleteWishList(r.itemId);
	}

	@Override
	public void onPostExecute(NetResult result) {
		// Requires a non-null result.
		listener.onEnabledChanged(result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
