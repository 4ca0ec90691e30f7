/*
 * Fetches a ranking page through BookService from the request's bookId, count and sortKey and
 * reports it with onProgramUpdated. A PageProgram goes out with status 0 and an empty message; a
 * NetResult yields a null page with its own status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class RankingTask extends SequentialTask<BookService.RequestParams, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public RankingTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public Object doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getRanking(r.bookId, r.count, r.sortKey);
	}

	@Override
	public void onPostExecute(Object result) {
		if (result instanceof PageProgram) {
			listener.onProgramUpdated((PageProgram)result, 0, "", null);
		} else if (result instanceof NetResult) {
			NetResult res = (NetResult)result;
			listener.onProgramUpdated(null, res.getStatus(), res.getMessage(), null);
		} else {
			// Covers null and any other type: a null page, status 0 and an empty message.
			listener.onProgramUpdated(null, 0, "", null);
		}
		super.onPostExecute(result);
	}
}
