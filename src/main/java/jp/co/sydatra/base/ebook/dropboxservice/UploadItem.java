/*
 * Carries one upload's name, remote and local paths, size, modification time, status and retry
 * count as public mutable fields. It can be sent through Binder, using writeToParcel here and
 * UploadItemCreator on the other side, or stored with Java serialization. The order writeToParcel
 * writes the fields must match the order UploadItemCreator reads them.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UploadItem implements Serializable, Parcelable {
	/**
	 * The strings stay null and the numbers 0 until set; writeString and readString keep null, so
	 * a null path survives a Parcel round trip.
	 */
	public String uploadName = null;
	public String remotePath = null;
	public String localPath = null;
	public long fileSize = 0;
	public long modifiedTime = 0;
	public int status = 0;
	public int retryCount = 0;
	
	/**
	 * Parcelable requires this field; IDropboxUploaderListener.Stub calls it to rebuild items sent
	 * by the Proxy.
	 */
	public static final Parcelable.Creator<UploadItem> CREATOR = new UploadItemCreator();

	public String getRemotePath() {
		return remotePath;
	}
	
	public void setRemotePath(String path) {
		remotePath = path;
	}
	
	public String getUploadName() {
		return uploadName;
	}
	
	public void setUploadName(String name) {
		uploadName = name;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(long size) {
		fileSize = size;
	}
	
	public long getModifiedTime() {
		return modifiedTime;
	}
	
	public void setModifiedTime(long mt) {
		modifiedTime = mt;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int s) {
		status = s;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public void setRetryCount(int c) {
		retryCount = c;
	}
	
	public void setLocalPath(String path) {
		localPath = path;
	}
	
	@Override
	public int describeContents() {
		// Zero declares that the written contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 以下の順序で書き込む
		// uploadName / remotePath / localPath / fileSize / modifiedTime / status / retryCount
		dest.writeString(uploadName);
		dest.writeString(remotePath);
		dest.writeString(localPath);
		dest.writeLong(fileSize);
		dest.writeLong(modifiedTime);
		dest.writeInt(status);
		dest.writeInt(retryCount);
	}
}
