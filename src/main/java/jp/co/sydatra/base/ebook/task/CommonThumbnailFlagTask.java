/*
 * Registers a thumbnail with a flag via invokeRegistThumbnail in doInBackground of a
 * SequentialTask built with type. The call runs under NativeMethodBase.lock, and its Boolean
 * result goes to the listener.
 */
package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Passes thumbnail and flag to invokeRegistThumbnail without checking either of them.
 */
public class CommonThumbnailFlagTask extends
		SequentialTask<Void, Void, Boolean> {
	public final NativeMethod4Common common;
	public final Thumbnail thumbnail;
	public final boolean flag;
	public final ResultListener callback;

	public CommonThumbnailFlagTask(NativeMethod4Common common,
			ExecutorType type, Thumbnail thumbnail,
			boolean flag, ResultListener callback) {
		super(type);
		this.common = common;
		this.thumbnail = thumbnail;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			return NativeMethod4Common.invokeRegistThumbnail(common, thumbnail,
					flag);
		}
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The result is forwarded unchanged with null in the second slot, and only afterwards does
		// the base class finish its post-execute handling.
		callback.onResult(result, null);

		super.onPostExecute(result);
	}
}
