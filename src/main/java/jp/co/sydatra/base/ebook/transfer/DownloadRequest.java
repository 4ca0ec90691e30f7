/*
 * Holds one download's target address, save path, sizes, counters, flags and HTTP header values as
 * public mutable fields with plain getters and setters. It implements Parcelable so a request can
 * travel across Binder calls. writeToParcel writes the fields in a fixed order.
 * DownloadRequestCreator, reached through CREATOR, reads them back in that same order and stores
 * them through the static two-argument setters at the end of the class. IHttpDownloaderListener
 * sends a request this way with every download event.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import jp.co.sydatra.base.ebook.license.LicenseInfo;

/**
 * Besides Parcelable, the class is marked Serializable, and Java serialization would also skip the
 * transient finished flag.
 */
public class DownloadRequest implements Serializable, Parcelable {
	
	/**
	 * Android looks up a Parcelable's creator by the field name CREATOR when unparcelling.
	 * IHttpDownloaderListener.Stub also calls it directly, so the field name and its static public
	 * form must stay.
	 */
	public static final Parcelable.Creator<DownloadRequest> CREATOR = new DownloadRequestCreator();
	
	//--- Fields ---
	public int priority = 1;
	public String url = null;
	public String savePath = null;
	public String title = null;
	public long totalSize = 0;
	public long timestamp = 0;
	public int state = 0;
	public int status = 0;
	public int retryCount = 0;
	public int mode = 1;
	public boolean resume = false;
	public String cookie = null;
	/**
	 * The defaults here and on priority and mode only hold for a request built with new.
	 * createFromParcel overwrites every parcelled field with the sender's value.
	 */
	public int maxConnections = 10;
	/**
	 * Written with writeParcelable, which records the object's class and also accepts null, so a
	 * request with no options round-trips as null.
	 */
	public LicenseInfo options = null;
	public String userAgent = null;
	public String referer = null;
	// Not parcelled; only kept in memory
	public transient boolean finished = false;

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getCookie() {
		return cookie;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public String getReferer() {
		return referer;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public boolean isFinished() {
		return finished;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}
	public int getMaxConnections() {
		return maxConnections;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getPriority() {
		return priority;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	public void setResume(boolean resume) {
		this.resume = resume;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setOptions(LicenseInfo options) {
		this.options = options;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public int getMode() {
		return mode;
	}
	/**
	 * Zero declares that the parcelled form holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Fields go out in this fixed order, which differs from declaration order (priority is third,
	 * after url and savePath). DownloadRequestCreator reads them in exactly this sequence. Adding,
	 * removing or moving a write here without the same change there shifts every later value into
	 * the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.savePath);
		dest.writeInt(this.priority);
		dest.writeString(this.title);
		dest.writeLong(this.totalSize);
		dest.writeLong(this.timestamp);
		dest.writeInt(this.state);
		dest.writeInt(this.status);
		dest.writeInt(this.retryCount);
		dest.writeInt(this.mode);
		// Parcel has no boolean write here, so the flag goes out as 1 or 0. The reader treats any
		// nonzero int as true.
		dest.writeInt((this.resume) ? 1:0);
		dest.writeString(this.cookie);
		dest.writeInt(this.maxConnections);
		dest.writeParcelable(this.options, flags);
		dest.writeString(this.userAgent);
		dest.writeString(this.referer);
	}

	// Static field setters used by DownloadRequestCreator; each returns the value it set
	public static String setUrl(DownloadRequest obj, String url) {
		obj.url = url;
		return url;
	}

	public static String setSavePath(DownloadRequest obj, String savePath) {
		obj.savePath = savePath;
		return savePath;
	}

	public static int setPriority(DownloadRequest obj, int priority) {
		obj.priority = priority;
		return priority;
	}

	public static String setTitle(DownloadRequest obj, String title) {
		obj.title = title;
		return title;
	}

	public static long setTotalSize(DownloadRequest obj, long totalSize) {
		obj.totalSize = totalSize;
		return totalSize;
	}

	public static long setTimestamp(DownloadRequest obj, long timestamp) {
		obj.timestamp = timestamp;
		return timestamp;
	}

	public static int setState(DownloadRequest obj, int state) {
		obj.state = state;
		return state;
	}
	
	public static int setStatus(DownloadRequest obj, int status) {
		obj.status = status;
		return status;
	}
	
	public static int setRetryCount(DownloadRequest obj, int retryCount) {
		obj.retryCount = retryCount;
		return retryCount;
	}
	
	public static int setMode(DownloadRequest obj, int mode) {
		obj.mode = mode;
		return mode;
	}
	
	public static boolean setResume(DownloadRequest obj, boolean resume) {
		obj.resume = resume;
		return resume;
	}
	
	public static String setCookie(DownloadRequest obj, String cookie) {
		obj.cookie = cookie;
		return cookie;
	}
	
	public static int setMaxConnections(DownloadRequest obj, int maxConnections) {
		obj.maxConnections = maxConnections;
		return maxConnections;
	}
	
	public static LicenseInfo setOptions(DownloadRequest obj, LicenseInfo options) {
		obj.options = options;
		return options;
	}
	
	public static String setUserAgent(DownloadRequest obj, String userAgent) {
		obj.userAgent = userAgent;
		return userAgent;
	}
	
	public static String setReferer(DownloadRequest obj, String referer) {
		obj.referer = referer;
		return referer;
	}

}
