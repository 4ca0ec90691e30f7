/*
 * Looks up a cart URL for an integer key through BookService and passes the link URL, status and
 * message to the listener's onStringResult.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CartUrlTask extends SequentialTask<Integer, Void, Object> {
	final public BookService service;
	final public ProgramEventListener listener;

	public CartUrlTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetCartUrl doInBackground(Integer... params) {
		Integer r = params[0];
		return service.getCartUrl(r);
	}

	@Override
	public void onPostExecute(Object result) {
		// The result type is Object, so this cast relies on doInBackground returning a NetCartUrl;
		// a null passes the cast but fails on the first getter.
		NetCartUrl res = (NetCartUrl)result;
		listener.onStringResult(res.getLinkUrl(), res.getStatus(), res.getMessage(), null);
		super.onPostExecute(result);
	}
}
