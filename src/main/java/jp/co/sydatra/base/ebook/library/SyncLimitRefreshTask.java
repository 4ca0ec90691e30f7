/*
 * Fetches the download limit for a device ID in the background. It reports the limit through
 * onLimitChecked as a SyncService.LimitInfo built from the result's over flag, limit and notify
 * value.
 */
package jp.co.sydatra.base.ebook.library;

import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * 制限情報取得のバックグラウンド実行
 */
public class SyncLimitRefreshTask extends SequentialTask<String, Void, NetLimitResult> {

	public final SyncService syncService;
	public final SyncListener listener;
	
	public SyncLimitRefreshTask(SyncService syncService, ExecutorType type, SyncListener listener) {
		super(type);
		this.syncService = syncService;
		this.listener = listener;
	}

	@Override
	public NetLimitResult doInBackground(String... params) {
        String deviceId = params[0];
        // Differs from SyncLimitCheckTask only in calling fetchDownloadLimit here and in which
        // listener method receives the result.
        return SyncService.fetchDownloadLimit(syncService, deviceId);
    }

    @Override
    public void onPostExecute(NetLimitResult result) {
        // The inner LimitInfo class needs the enclosing syncService instance in order to be
        // created.
        SyncService.LimitInfo li = syncService.new LimitInfo();
        li.setOver(result.isOver());
        li.setLimit(result.getLimit());
        li.setNotify(result.getNotify());
        listener.onLimitChecked(li, result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
