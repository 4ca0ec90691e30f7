/*
 * Loads recommended books through BookService from the request's bookId, count and sortKey and
 * hands the outcome to onProgramCached. The page is sent with status 0 and an empty message; a
 * NetResult gives a null page plus its status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RecommendBooksTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public RecommendBooksTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public PageProgram doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getRecommendBooks(r.bookId, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramCached((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramCached(null, res.getStatus(), res.getMessage(), null);
		} else {
			// A null result reaches this branch too, since instanceof is false for null, and the
			// listener then receives no page, status 0 and an empty message.
			listener.onProgramCached(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
