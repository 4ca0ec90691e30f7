/*
 * Fetches the wish list through BookService from the request's bookId, count and sortKey and
 * reports it through onProgramRemoved. A PageProgram is sent with status 0 and an empty message; a
 * NetResult turns into a null page with its own status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class WishListTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public WishListTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public PageProgram doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getWishList(r.bookId, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramRemoved((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramRemoved(null, res.getStatus(), res.getMessage(), null);
		} else {
			// Also taken for a null result, because instanceof is false for null: null page,
			// status 0, empty message.
			listener.onProgramRemoved(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
