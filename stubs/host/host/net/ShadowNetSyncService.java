package host.net;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's library calls (net.library.SyncService): the cloud list of a signed-in
 * member is the content server's catalogue; the reading and download limit checks are licence
 * checks and are always refused (the app then falls back to its own records).
 */
@Implements(SyncService.class)
public class ShadowNetSyncService {

    static NetSyncBookInformation books(List<String[]> rows) {
        NetSyncBookInformation info = NetAnswers.blank(NetSyncBookInformation.class);
        info.message = "";
        if (rows == null) {
            info.status = 902;
            info.programArray = new ProgramDetail[0];
            return info;
        }
        info.programArray = new ProgramDetail[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            info.programArray[i] = NetAnswers.program(ProgramDetail.class, rows.get(i));
        }
        info.count = rows.size();
        return info;
    }

    @Implementation
    protected NetSyncBookInformation getSyncBookList(int syncType, boolean includeHidden, int page, int pageSize, boolean reverse, String sortKey, boolean includeAll) {
        if (!ShadowLoginService.signedIn()) {
            NetSyncBookInformation info = books(java.util.Collections.emptyList());
            info.status = ShadowLoginService.BAD_CREDENTIALS;
            info.message = "Not signed in";
            return info;
        }
        List<String[]> rows = ShadowBookService.catalogue(null, null);
        if (rows != null) rows.removeIf(row -> !NetAnswers.owned(row));
        return books(rows);
    }

    @Implementation
    protected NetLimitResult isReadingLimitOver(String programId) {
        return refusedLimit();
    }

    @Implementation
    protected NetLimitResult isDownloadLimitOver(String programId) {
        return refusedLimit();
    }

    private static NetLimitResult refusedLimit() {
        NetLimitResult r = NetAnswers.blank(NetLimitResult.class);
        r.status = 1;
        r.message = "Licence refused";
        r.control = "";
        r.nResult = -1;
        return r;
    }

    /** Stand-in for hbnet's ThumbnailService: the cover URL that catalogue.tsv gives a program, else files/ID.jpg. */
    @Implements(ThumbnailService.class)
    public static class ShadowThumbnailService {

        static String cover(String programId) {
            for (String[] row : ContentServer.get().rows("catalogue.tsv")) {
                if (row[0].equals(programId) && row.length > 6 && row[6].length() > 0) {
                    return ContentServer.get().fileUrl(row[6]);
                }
            }
            return ContentServer.get().fileUrl(programId + ".jpg");
        }

        @Implementation
        protected String getSyncThumbnailUrl(String bookId, String programId) {
            return cover(programId);
        }

        @Implementation
        protected String getStoreThumbnailUrl(String bookId, int size) {
            return cover(bookId);
        }
    }
}
