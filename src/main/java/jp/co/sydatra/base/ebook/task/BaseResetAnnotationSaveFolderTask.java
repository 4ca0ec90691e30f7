package jp.co.sydatra.base.ebook.task;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Runs resetAnnotationSaveFolder under the shared lock; there is no listener and the result is always
 * null.
 */
public class BaseResetAnnotationSaveFolderTask extends SequentialTask<Void, Void, Void> {

	public final NativeMethodBase manager;

	public BaseResetAnnotationSaveFolderTask(NativeMethodBase manager, ExecutorType executor) {
		super(executor);
		this.manager = manager;
	}

	@Override
	public Void doInBackground(Void... params) {
		synchronized (NativeMethodBase.lock) {
			NativeMethodBase.callResetAnnotationSaveFolder(manager);
			return null;
		}
	}
}
