/*
 * Fetches a store item detail URL through BookService by the request's itemId. It reports the
 * NetResult's getControl value, success flag, status and message through onNamedResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class StoreItemDetailUrlTask extends SequentialTask<BookService.RequestParams, Void, NetResult> {
	final public BookService service;
	final public ProgramEventListener listener;

	public StoreItemDetailUrlTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetResult doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		// Only itemId from params[0] is used.
		return service.getStoreItemDetailUrl(r.itemId);
	}

	@Override
	public void onPostExecute(NetResult result) {
		// Needs a non-null result, as every getter is called on it.
		listener.onNamedResult(result.getControl(), result.isbResult(), result.getStatus(), result.getMessage(), null);
		super.onPostExecute(result);
	}
}
