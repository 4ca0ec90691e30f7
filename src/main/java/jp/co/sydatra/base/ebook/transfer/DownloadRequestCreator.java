/*
 * Rebuilds a DownloadRequest from a Parcel by reading each field in the exact sequence
 * DownloadRequest.writeToParcel wrote it, storing each value through the static setters. It is the
 * object exposed as DownloadRequest.CREATOR.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.license.LicenseInfo;

public final class DownloadRequestCreator implements Parcelable.Creator<DownloadRequest> {
	
		public DownloadRequest createFromParcel(Parcel obj) {
			DownloadRequest req = new DownloadRequest();
			
			// Each read consumes the next value, so this list must mirror writeToParcel field for
			// field.
			DownloadRequest.setUrl(req, obj.readString());
			DownloadRequest.setSavePath(req, obj.readString());
			DownloadRequest.setPriority(req, obj.readInt());
			DownloadRequest.setTitle(req, obj.readString());
			DownloadRequest.setTotalSize(req, obj.readLong());
			DownloadRequest.setTimestamp(req, obj.readLong());
			DownloadRequest.setState(req, obj.readInt());
			DownloadRequest.setStatus(req, obj.readInt());
			DownloadRequest.setRetryCount(req, obj.readInt());
			DownloadRequest.setMode(req, obj.readInt());
			// Any nonzero int becomes true, matching the 1/0 written for resume.
			DownloadRequest.setResume(req, obj.readInt() != 0);
			DownloadRequest.setCookie(req, obj.readString());
			DownloadRequest.setMaxConnections(req, obj.readInt());
			// The class loader loads the LicenseInfo class whose name writeParcelable recorded. A
			// null written on the sending side comes back as null.
			DownloadRequest.setOptions(req, (LicenseInfo)obj.readParcelable(getClass().getClassLoader()));
			DownloadRequest.setUserAgent(req, obj.readString());
			DownloadRequest.setReferer(req, obj.readString());

			
			return req;
		}
		
		/**
		 * Returns an array of the requested length with every slot null.
		 */
		public DownloadRequest[] newArray(int size) {
			return new DownloadRequest[size];
		}
	}
