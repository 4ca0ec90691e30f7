/*
 * Defines the Binder callback through which download events reach a listener, each carrying a
 * DownloadRequest or null. Proxy sends every event as a one-way transaction: it writes the token,
 * a presence int, then the request's parcelled fields, and returns without waiting for a reply.
 * Stub.onTransact checks the token, rebuilds the request through DownloadRequest.CREATOR when the
 * presence int is nonzero, and dispatches on the code. The codes do not follow the method
 * declaration order, so each event's code must be kept identical on both sides.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IHttpDownloaderListener extends IInterface {
	/**
	 * A listener reached through Proxy receives a new DownloadRequest built by
	 * DownloadRequestCreator, so the transient finished flag arrives false. A listener in the same
	 * process, returned directly by asInterface, receives the caller's own object.
	 */
	void onStarted(DownloadRequest request) throws RemoteException;
	void onFinished(DownloadRequest request) throws RemoteException;
	void onCancelled(DownloadRequest request) throws RemoteException;
	void onFailed(DownloadRequest request) throws RemoteException;
	void onPaused(DownloadRequest request) throws RemoteException;
	void onProgress(DownloadRequest request) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IHttpDownloaderListener {
		/**
		 * Registers this object under the descriptor, so asInterface in the same process returns
		 * it instead of a Proxy.
		 */
		public Stub() {
			attachInterface(this, "jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
		}
		
		/**
		 * Null gives null. A local IHttpDownloaderListener is returned as itself, and any other
		 * binder gets a new Proxy.
		 */
		public static IHttpDownloaderListener asInterface(IBinder binder) {
			if (binder == null) return null;
			IInterface localObj = binder.queryLocalInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
			if (localObj != null && (localObj instanceof IHttpDownloaderListener)) return (IHttpDownloaderListener)localObj;
			return new Proxy(binder);
		}
		
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Replies to the framework's descriptor query without checking a token.
				case INTERFACE_TRANSACTION: {
					reply.writeString("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					return true;
				}
				case 0x00000001: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					// A zero presence int yields a null request. No reply is written because the
					// Proxy sends these calls one-way with a null reply parcel.
					onProgress((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
				case 0x00000002: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					onStarted((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
				case 0x00000003: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					onFailed((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
				case 0x00000004: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					onPaused((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
				case 0x00000005: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					onFinished((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
				case 0x00000006: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					onCancelled((data.readInt() != 0) ? DownloadRequest.CREATOR.createFromParcel(data) : null);
					return true;
				}
			}
			
			// Codes not handled above fall through to Binder's handling of framework codes.
			return super.onTransact(code, data, reply, flags);
		}
		
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Sender-side implementation; each method parcels the request and fires a one-way
		 * transaction at the listener's binder.
		 */
		private static class Proxy implements IHttpDownloaderListener {
			public IBinder remote;
			public Proxy(IBinder binder) {
				remote = binder;
			}
			
			public IBinder asBinder() {
				return remote;
			}
			
			public void onStarted(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					// The presence int comes first so the Stub knows whether any request fields
					// follow.
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					// Flag 1 is the one-way flag, so this returns without waiting for the listener
					// to run. Exceptions thrown inside the listener are never reported back, and
					// there is no reply parcel to read.
					remote.transact(0x00000002, data, null, 0x00000001);
				} finally {
					// Only the data parcel exists here, since one-way calls have no reply.
					data.recycle();
				}
			}
			
			public void onFinished(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					remote.transact(0x00000005, data, null, 0x00000001);
				} finally {
					data.recycle();
				}
			}
			
			public void onCancelled(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					remote.transact(0x00000006, data, null, 0x00000001);
				} finally {
					data.recycle();
				}
			}
			
			public void onFailed(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					remote.transact(0x00000003, data, null, 0x00000001);
				} finally {
					data.recycle();
				}
			}
			
			public void onPaused(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					remote.transact(0x00000004, data, null, 0x00000001);
				} finally {
					data.recycle();
				}
			}
			
			public void onProgress(DownloadRequest request) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
					if (request != null) {
						data.writeInt(0x00000001);
						request.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0x00000000);
					}
					// onProgress uses code 1 although it is declared last, matching the first case
					// in Stub.onTransact.
					remote.transact(0x00000001, data, null, 0x00000001);
				} finally {
					data.recycle();
				}
			}
		}
	}
}
