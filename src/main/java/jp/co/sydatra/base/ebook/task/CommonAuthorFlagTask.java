/*
 * Calls invokeUpdateAuthor for one author and flag in doInBackground, holding
 * NativeMethodBase.lock for the native call. It then passes the Boolean result to the listener in
 * onPostExecute.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class CommonAuthorFlagTask extends SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final Author author;
	public final boolean flag;
	public final ResultListener callback;

	public CommonAuthorFlagTask(NativeMethod4Common common, ExecutorType type,
			Author author, boolean flag, ResultListener callback) {
		super(type);
		this.common = common;
		this.author = author;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		// This shared static lock is the one every other task here takes, so this call never
		// overlaps their native calls.
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeUpdateAuthor(
					common, author, flag);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
