/*
 * Adds one item to the wish list through BookService and reports the outcome to a
 * ProgramEventListener. doInBackground makes the call and onPostExecute forwards its result.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class AddWishListTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public AddWishListTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		// Only the first argument is read, and only its itemId; an empty argument array would
		// throw ArrayIndexOutOfBoundsException here.
		BookService.RequestParams r = params[0];
		return service.addWishList(r.itemId);
	}

	@Override
	public void onPostExecute(NetResult result) {
		listener.onStateChanged(result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
