package host.net;

import java.lang.reflect.Array;
import java.util.List;

import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's NotificationService: the new-book notifications are the content server's
 * notifications.tsv (bookId, programId, title, date); push registration is accepted and changes
 * nothing.
 */
@Implements(NotificationService.class)
public class ShadowNotificationService {

    private static NetNotificationBookInformation notifications(String keyword, int offset, int limit) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("keyword", keyword);
        List<String[]> rows = ContentServer.get().query("/library/api", "NotificationService.getNotificationBookList", params);
        NetNotificationBookInformation info = NetAnswers.blank(NetNotificationBookInformation.class);
        info.message = "";
        if (rows == null) {
            info.status = 902;
            rows = java.util.Collections.emptyList();
        }
        int from = Math.min(Math.max(offset, 0), rows.size());
        int to = limit > 0 ? Math.min(from + limit, rows.size()) : rows.size();
        try {
            Class<?> bookType = info.getClass().getSuperclass().getField("bookArray").getType().getComponentType();
            Object books = Array.newInstance(bookType, to - from);
            for (int i = from; i < to; i++) {
                String[] row = rows.get(i);
                Object book = NetAnswers.blank(bookType);
                NetAnswers.set(book, "bookId", row[0]);
                NetAnswers.set(book, "programId", row.length > 1 ? row[1] : "");
                NetAnswers.set(book, "title", row.length > 2 ? row[2] : "");
                NetAnswers.set(book, "thumbnailUrl", ContentServer.get().fileUrl((row.length > 1 ? row[1] : row[0]) + ".jpg"));
                Array.set(books, i - from, book);
            }
            NetAnswers.set(info, "bookArray", books);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        NetAnswers.set(info, "hitcount", rows.size());
        NetAnswers.set(info, "next", to < rows.size() ? String.valueOf(to) : "");
        return info;
    }

    @Implementation
    protected NetNotificationBookInformation getNotificationBookList(long fromTimestamp, long toTimestamp, String keyword, int offset, int limit) {
        return notifications(keyword, offset, limit);
    }

    @Implementation
    protected NetNotificationBookInformation getNotificationBookListWithParam(String json) {
        return notifications(null, 0, 0);
    }

    @Implementation
    protected NetResult deleteNotificationBook(String bookId) {
        return NetAnswers.result(true, 0, "");
    }

    @Implementation
    protected NetResult registNotificationServiceDeviceInfo(String deviceId, int deviceType, boolean notifyNew, boolean notifyUpdate, boolean notifyRecommend, boolean notifyCampaign, int notifyLevel) {
        return NetAnswers.result(true, 0, "");
    }

    @Implementation
    protected NetNotificationServiceInformation getNotificationServiceDeviceInfo(String deviceId) {
        NetNotificationServiceInformation info = NetAnswers.blank(NetNotificationServiceInformation.class);
        info.message = "";
        info.serviceName = "";
        return info;
    }
}
