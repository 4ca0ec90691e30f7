package host.net;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybooksync.CloudSync;
import jp.co.sydatra.base.ebook.hybooksync.SyncService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Plain stand-in for the sync engine hbsync (hybooksync.SyncService natives). The account sync
 * server can't be had: a sync task starts and completes at once, reporting through
 * the service's own callbacks as the engine does (result 0x20000 when books arrived, else 0), and
 * carries only the books the content server holds; nothing stays queued.
 */
@Implements(SyncService.class)
public class ShadowHybookSyncService extends org.robolectric.shadows.ShadowService {
    @RealObject
    private SyncService service;

    @Implementation
    protected void init() {
    }

    /**
     * A book sync (type bit 2) of a signed-in member puts the books of the member's list (the
     * content server's catalogue) that the library lacks into it; then the task completes.
     */
    @Implementation
    protected void syncProcess(int task) {
        service.onSyncStart(task);
        int result = 0;
        if ((task & 2) != 0 && ShadowLoginService.signedIn()) {
            service.onSyncProcess(2, 1);
            for (String[] row : ContentServer.get().rows("catalogue.tsv")) {
                if (NetAnswers.owned(row) && NativeMethod4Common.instance.getBookIdByProductId(row[0]) <= 0) {
                    NativeMethod4Common.instance.registProgramAndGetBookId(NetAnswers.program(ProgramDetail.class, row));
                    result = 0x20000; // books arrived: the receiver reloads the open shelf
                }
            }
            service.onSyncBook(0);
        }
        service.onSyncCompleted(task, result);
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
     * Stand-in for hbsync's CloudSync.registCloudBook: registers the book of the content server's
     * catalogue that bookInfo names (its program id) in the library database, as the engine does
     * with the server's book data; false for a book the catalogue doesn't hold.
     */
    @Implements(CloudSync.class)
    public static class ShadowCloudSync {
        @Implementation
        protected boolean registCloudBook(String bookInfo, String extraInfo, int hasProgram) {
            for (String[] row : ContentServer.get().rows("catalogue.tsv")) {
                if (row[0].equals(bookInfo)) {
                    ProgramDetail detail = NetAnswers.program(ProgramDetail.class, row);
                    if (extraInfo != null && extraInfo.length() > 0) {
                        detail.syncId = extraInfo;
                    }
                    return NativeMethod4Common.instance.registProgramAndGetBookId(detail) > 0;
                }
            }
            return false;
        }
    }
}
