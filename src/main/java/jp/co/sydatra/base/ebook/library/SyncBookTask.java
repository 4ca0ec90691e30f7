/*
 * Fetches a page of synchronised book information in the background. On completion it replaces the
 * result's program array with the programs kept by SyncService.filterSyncablePrograms, then hands
 * the result to onBookSynced.
 */
package jp.co.sydatra.base.ebook.library;

import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SyncBookTask extends SequentialTask<SyncService.SyncBookParams, Void, NetSyncBookInformation> {

	public final SyncService syncService;
	public final SyncListener listener;
	
	public SyncBookTask(SyncService syncService, ExecutorType type, SyncListener listener) {
		super(type);
		this.syncService = syncService;
		this.listener = listener;
	}

    @Override
    public NetSyncBookInformation doInBackground(SyncService.SyncBookParams... params) {
        // The first parameter object supplies the sync type, hidden flag, page, page size, reverse
        // order, sort key and include-all flag.
        SyncService.SyncBookParams request = params[0];
        return SyncService.fetchSyncBookList(
                syncService,
                request.syncType,
                request.includeHidden,
                request.page, request.pageSize, request.reverse,
                request.sortKey, request.includeAll);
    }

    @Override
    public void onPostExecute(NetSyncBookInformation result) {
        // 番組情報を差し替え
        if (result.getProgramArray() != null && result.getProgramArray().length > 0) {

            // コピー
            List<ProgramDetail> copied =
                    SyncService.filterSyncablePrograms(syncService, Arrays.asList(result.getProgramArray()));

            // クリア
            Arrays.fill(result.getProgramArray(), null);

            // 差し替え
            result.setProgramArray(copied.toArray(new ProgramDetail[copied.size()]));
        }

        // The result is passed on as SyncBookInformation, with its status and message.
        listener.onBookSynced(result, result.getStatus(), result.getMessage(), null);
        super.onPostExecute(result);
    }
}
