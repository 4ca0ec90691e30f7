/*
 * Loads featured books through BookService from the request's bookId, count and sortKey and
 * reports them through onProgramLoaded. onPostExecute branches on the result's type, so the
 * listener gets either the page with status 0, or null with the NetResult's status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class FeaturedBooksTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public FeaturedBooksTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public PageProgram doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getFeaturedBooks(r.bookId, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramLoaded((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramLoaded(null, res.getStatus(), res.getMessage(), null);
		} else {
			// Null also lands here, because instanceof is false for null; the listener then gets
			// no page, status 0 and an empty message.
			listener.onProgramLoaded(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
