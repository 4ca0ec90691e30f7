/*
 * Bridges notification features (book notification lists, per-device notification settings,
 * removal of a book notification) to native calls. Each public wrapper either runs the native
 * method on the calling thread, copies the returned status and message into statusCode and message
 * and returns the result, or, when a listener is given, hands the arguments to a task on the Net
 * executor and returns at once. The static helpers take the service explicitly and call the native
 * methods directly, leaving statusCode and message untouched.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.account.NotificationBookInfoTask;
import jp.co.sydatra.base.ebook.account.NotificationBookTask;
import jp.co.sydatra.base.ebook.account.NotificationBookDeleteTask;
import jp.co.sydatra.base.ebook.account.NotificationServiceInfoTask;
import jp.co.sydatra.base.ebook.account.NotificationListener;
import jp.co.sydatra.base.ebook.account.NotificationUpdateTask;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationServiceInformation;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationService {
    /**
     * Status and message of the most recent synchronous call; the listener branches never write
     * them here, so after an asynchronous request they still hold whatever the last synchronous
     * call left.
     */
    public int statusCode;
    public String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
	
	/**
	 * Argument bundle for the asynchronous tasks; it is an inner class, so it can only be created
	 * through an instance of the service, and each caller fills only the fields its request uses,
	 * leaving the rest at 0, false or null.
	 */
	public class NotificationParams {
		public long fromTimestamp;
		public long toTimestamp;
		public String deviceId;
		public int deviceType;
		public boolean notifyNew;
		public boolean notifyUpdate;
		public boolean notifyRecommend;
		public boolean notifyCampaign;
		public int notifyLevel;
		public String keyword;
		public int offset;
		public int limit;
	}
	
	/**
	 * Native entry points that make the actual request; the same-named overloads below add null
	 * handling and the optional listener.
	 */
	public final native NetNotificationBookInformation getNotificationBookList(long fromTimestamp, long toTimestamp, String keyword, int offset, int limit);
    public final native NetNotificationBookInformation getNotificationBookListWithParam(String JSON);
    public final native NetNotificationServiceInformation getNotificationServiceDeviceInfo(String deviceId);
	public final native NetResult deleteNotificationBook(String bookId);
	public final native NetResult registNotificationServiceDeviceInfo(String deviceId, int deviceType, boolean notifyNew, boolean notifyUpdate, boolean notifyRecommend, boolean notifyCampaign, int notifyLevel);

    /**
     * A null JSON is sent as an empty string. The synchronous result is returned as
     * NotificationBookInformation, which compiles only because the native result type is
     * assignable to it; with a listener the method returns null and the request is handed to
     * NotificationBookInfoTask.
     */
    public NotificationBookInformation getNotificationBookList(String JSON, NotificationListener listener){
		if (JSON == null) JSON = "";
        if (listener == null) {
            NetNotificationBookInformation result = getNotificationBookListWithParam(JSON);
            setStatusCode(result.getStatus());
            setMessage(result.getMessage());
            return result;
        } else {
            new NotificationBookInfoTask(this, SequentialTask.ExecutorType.Net, listener).execute2(JSON);
            return null;
        }
    }

    /**
     * Same split as the JSON form, for explicit paging: offset and limit pass through unchanged,
     * and a null keyword becomes an empty string before either branch.
     */
    public NotificationBookInformation getNotificationBookList(long fromTimestamp, long toTimestamp, String keyword, int offset, int limit,
                                                               NotificationListener listener){
		if (keyword == null) keyword = "";
        if (listener == null) {
            NetNotificationBookInformation result = getNotificationBookList(fromTimestamp, toTimestamp, keyword, offset, limit);
            setStatusCode(result.getStatus());
            setMessage(result.getMessage());
            return result;
        } else {
			// Only the timestamp, keyword and paging fields are set; the device fields stay at
			// their defaults.
			NotificationParams params = new NotificationParams();
			params.fromTimestamp = fromTimestamp;
			params.toTimestamp = toTimestamp;
			params.keyword = keyword;
			params.offset = offset;
			params.limit = limit;
            new NotificationBookTask(this, SequentialTask.ExecutorType.Net, listener).execute2(params);
            return null;
        }
    }

    


    public NotificationServiceInformation getNotificationServiceDeviceInfo(String deviceId, NotificationListener listener){
		if (deviceId == null) deviceId = "";
        if (listener == null) {
            NetNotificationServiceInformation result = getNotificationServiceDeviceInfo(deviceId);
            setStatusCode(result.getStatus());
            setMessage(result.getMessage());
            return result;
        } else {
            new NotificationServiceInfoTask(this, SequentialTask.ExecutorType.Net, listener).execute2(deviceId);
            return null;
        }
    }

    public boolean registNotificationServiceDeviceInfo(String deviceId, int deviceType, boolean notifyNew, boolean notifyUpdate, boolean notifyRecommend, boolean notifyCampaign, int notifyLevel, NotificationListener listener) {
		if (deviceId == null) deviceId = "";
        if (listener == null) {
            // A fresh LoginService is created for each synchronous registration, only to check for
            // a session before the native call and restore one if needed.
            LoginService service = new LoginService();
            String assertionId = service.getAssertionId();
            // Log in first when there is no session yet
            if (assertionId == null || assertionId.length() == 0) {
                service.autoLogin(10, null);
            }
            NetResult result = registNotificationServiceDeviceInfo(deviceId, deviceType, notifyNew, notifyUpdate, notifyRecommend, notifyCampaign, notifyLevel);
            setStatusCode(result.getStatus());
            setMessage(result.getMessage());
            return result.isbResult();
        } else {
			// The listener branch queues NotificationUpdateTask without the assertion check done
			// above.
			NotificationParams params = new NotificationParams();
			params.deviceId = deviceId;
			params.deviceType = deviceType;
			params.notifyNew = notifyNew;
			params.notifyUpdate = notifyUpdate;
			params.notifyRecommend = notifyRecommend;
			params.notifyCampaign = notifyCampaign;
			params.notifyLevel = notifyLevel;
            new NotificationUpdateTask(this, SequentialTask.ExecutorType.Net, listener).execute2(params);
            // true here only means the task was queued, not that registration succeeded.
            return true;
        }
    }

    /**
     * bookId reaches the native call as given, without the empty-string substitution the other
     * methods apply; the listener branch likewise returns true as soon as
     * NotificationBookDeleteTask is queued.
     */
    public boolean deleteNotificationBook(String bookId, NotificationListener listener){
        if (listener == null) {
            NetResult result = deleteNotificationBook(bookId);
            setStatusCode(result.getStatus());
            setMessage(result.getMessage());
            return result.isbResult();
        } else {
            new NotificationBookDeleteTask(this, SequentialTask.ExecutorType.Net, listener).execute2(bookId);
            return true;
        }
    }
	
	/**
	 * Static forms that take the service explicitly and return the raw native result, so callers
	 * read status from that result rather than from statusCode and message.
	 */
	public static NetNotificationServiceInformation fetchNotificationServiceInfo(NotificationService self, String deviceId) {
		return self.getNotificationServiceDeviceInfo(deviceId);
	}
	
	public static NetResult registNotificationServiceDeviceInfoStatic(NotificationService self, String deviceId, int deviceType, boolean notifyNew, boolean notifyUpdate, boolean notifyRecommend, boolean notifyCampaign, int notifyLevel) {
		return self.registNotificationServiceDeviceInfo(deviceId, deviceType, notifyNew, notifyUpdate, notifyRecommend, notifyCampaign, notifyLevel);
	}
	
	public static NetNotificationBookInformation fetchNotificationBookList(NotificationService self, String JSON) {
		return self.getNotificationBookListWithParam(JSON);
	}
	
	public static NetNotificationBookInformation fetchNotificationBookListPage(NotificationService self, long fromTimestamp, long toTimestamp, String keyword, int offset, int limit) {
		return self.getNotificationBookList(fromTimestamp, toTimestamp, keyword, offset, limit);
	}
	
	public static NetResult removeNotificationBook(NotificationService self, String bookId) {
		return self.deleteNotificationBook(bookId);
	}
}
