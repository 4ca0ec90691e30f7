/*
 * Fetches program detail through BookService for the request's programId and itemId. It passes the
 * first ProgramDetail of the response, or null when there is none, to onProgramDetailLoaded along
 * with the response status and message.
 */
package jp.co.sydatra.base.ebook.netcallback;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class ProgramDetailTask extends SequentialTask<BookService.RequestParams, Void, NetSyncBookInformation> {
	final public BookService service;
	final public ProgramEventListener listener;

	public ProgramDetailTask(BookService service, ExecutorType executorType, ProgramEventListener listener) {
		super(executorType);
		this.service = service;
		this.listener = listener;
	}

	@Override
	public NetSyncBookInformation doInBackground(BookService.RequestParams... params) {
		BookService.RequestParams r = params[0];
		return service.getProgramDetail(r.programId, r.itemId);
	}

	@Override
	public void onPostExecute(NetSyncBookInformation result) {
		// With two entries, only index 0 is delivered; an empty array takes the else branch.
		if (result.getProgramArray().length > 0) {
			listener.onProgramDetailLoaded(result.getProgramArray()[0], result.getStatus(), result.getMessage(), null);
		} else {
			// The cast gives the null argument the static type ProgramDetail, which fixes which
			// overload is chosen.
			listener.onProgramDetailLoaded((ProgramDetail)null, result.getStatus(), result.getMessage(), null);
		}
		super.onPostExecute(result);
	}
}
