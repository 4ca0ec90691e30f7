/*
 * Rebuilds an UploadItem from a Parcel by reading its seven fields in the order writeToParcel
 * wrote them, and supplies typed arrays for Parcelable. If a field is added, changed or reordered
 * on only one side, every value after it is read from the wrong position.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.Parcel;
import android.os.Parcelable;

public final class UploadItemCreator implements Parcelable.Creator<UploadItem> {

	@Override
	public UploadItem createFromParcel(Parcel in) {
		// 以下の順序で読み込む
		// uploadName / remotePath / localPath / fileSize / modifiedTime / status / retryCount
		UploadItem item = new UploadItem();
		item.setUploadName(in.readString());
		item.setRemotePath(in.readString());
		item.setLocalPath(in.readString());
		item.setFileSize(in.readLong());
		item.setModifiedTime(in.readLong());
		item.setStatus(in.readInt());
		item.setRetryCount(in.readInt());
		return item;
	}

	@Override
	public UploadItem[] newArray(int size) {
		// The returned array has the requested length, with every slot null.
		return new UploadItem[size];
	}

}
