/*
 * Converts a book's store item detail URL through BookService using the request's bookId. It
 * reports the NetResult's getControl value, with its flag, status and message, through
 * onNameResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ConvertStoreItemDetailUrlTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public ConvertStoreItemDetailUrlTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		// Only the first request is used; any further arguments are ignored.
		BookService.RequestParams r = params[0];
		return service.convertStoreItemDetailUrl(r.bookId);
	}

	@Override
	public void onPostExecute(NetResult result) {
		// A null NetResult would throw here.
		listener.onNameResult(result.getControl(), result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
