package host.net;

import jp.co.sydatra.base.ebook.hybooksync.CloudSync;
import jp.co.sydatra.base.ebook.hybooksync.SyncService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Plain stand-in for the sync engine hbsync (hybooksync.SyncService natives). The account sync
 * server can't be had: a sync task starts and completes at once with result 0, reporting through
 * the service's own callbacks as the engine does; nothing stays queued.
 */
@Implements(SyncService.class)
public class ShadowHybookSyncService {
    @RealObject
    private SyncService service;

    @Implementation
    protected void init() {
    }

    @Implementation
    protected void syncProcess(int task) {
        service.onSyncStart(task);
        service.onSyncCompleted(task, 0);
    }

    @Implementation
    protected void syncOrder(boolean order) {
    }

    @Implementation
    protected void cancel() {
    }

    @Implementation
    protected void stopSyncMonitor() {
    }

    @Implementation
    protected int getTaskCount() {
        return 0;
    }

    /**
     * Stand-in for hbsync's CloudSync.registCloudBook: the cloud server's book data can't be had,
     * so nothing is registered.
     */
    @Implements(CloudSync.class)
    public static class ShadowCloudSync {

        @Implementation
        protected boolean registCloudBook(String bookInfo, String extraInfo, int hasProgram) {
            return false;
        }
    }
}
