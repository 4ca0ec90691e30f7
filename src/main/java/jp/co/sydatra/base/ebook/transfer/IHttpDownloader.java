/*
 * Defines the Binder interface a client uses to drive a download service. Through it the client
 * queues downloads, stops, pauses and resumes, reads queue size, active count, per-index activity
 * and results, and registers IHttpDownloaderListener callbacks. Stub is the service side:
 * onTransact checks the interface token, unpacks arguments, calls the abstract method and writes a
 * no-exception marker followed by any result. Proxy is the client side: each method writes the
 * same token and arguments, makes a synchronous transact with a numeric code, then reads the
 * reply. Codes and argument order must match between each Proxy method and its onTransact case.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseInfo;

public abstract interface IHttpDownloader extends IInterface {

	//--- Methods ---
	String download(String url, String localPath, int priority, int retryCount, int mode, boolean resume, LicenseInfo options, String userAgent, boolean wifiOnly) throws RemoteException;
	void stop() throws RemoteException;
	void setMaxConnections(int connections) throws RemoteException;
	
	void release() throws RemoteException;
	
	boolean isBusy() throws RemoteException;
	boolean isPaused() throws RemoteException;
	void setPaused(boolean paused) throws RemoteException;
	
	int getQueueSize() throws RemoteException;
	int getActiveCount() throws RemoteException;
	/**
	 * Both take an int that the Proxy sends as is and the Stub hands unchanged to the
	 * implementation. Its meaning is set by the implementation.
	 */
	boolean isActive(int index) throws RemoteException;
	
	String getResult(int index) throws RemoteException;
	void reset() throws RemoteException;
	
	void addListener(IHttpDownloaderListener listener) throws RemoteException;
	void removeListener(IHttpDownloaderListener listener) throws RemoteException;
	void resume() throws RemoteException;

	//--- Stub & Proxy ---
	public static abstract class Stub extends Binder implements IHttpDownloader {
		/**
		 * attachInterface registers this object under the descriptor. queryLocalInterface in the
		 * same process then returns it, and asInterface skips the Proxy.
		 */
		public Stub() {
			// The same descriptor literal is repeated in every writeInterfaceToken,
			// enforceInterface and INTERFACE_TRANSACTION reply in this file. Changing it means
			// changing every occurrence, or calls are rejected.
			attachInterface(this, "jp.co.sydatra.base.ebook.download.IHttpDownloader");
		}
		
		/**
		 * A null binder gives null. A binder whose local interface is an IHttpDownloader, meaning
		 * the service lives in this process, is returned as that object and calls stay direct. Any
		 * other binder gets a new Proxy on each call.
		 */
		public static IHttpDownloader asInterface(IBinder obj) {
			if (obj == null) return null;
			IInterface localObj = obj.queryLocalInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
			if (localObj != null && (localObj instanceof IHttpDownloader)) return (IHttpDownloader)localObj;
			return new Proxy(obj);
		}
		
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query by writing the descriptor. No token is
				// checked because the caller sends none.
				case INTERFACE_TRANSACTION: {
					reply.writeString("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					return true;
				}
				case 0x00000001: {
					// Reads the token the Proxy wrote first and throws instead of dispatching if
					// it does not match. Reading it also moves past the token so the arguments
					// that follow line up.
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					// The raw binder is wrapped by the listener's asInterface. A listener in this
					// process arrives as its original object, a null binder as null, and a remote
					// listener as a freshly built Proxy. As a result, removeListener for a remote
					// listener receives a different object than addListener did.
					addListener(IHttpDownloaderListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case 0x00000002: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					removeListener(IHttpDownloaderListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case 0x00000003: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					String url = data.readString();
					String localPath = data.readString();
					int priority = data.readInt();
					int retryCount = data.readInt();
					int mode = data.readInt();
					// Booleans travel as ints, and any nonzero value counts as true.
					boolean resume = (data.readInt() != 0) ? true : false;
					// The options object is preceded by a presence int written by Proxy.download.
					// A zero means null, and nothing more is read for it before userAgent.
					LicenseInfo licenseInfo = (data.readInt() != 0) ? LicenseInfo.CREATOR.createFromParcel(data) : null;
					String userAgent = data.readString();
					boolean wifiOnly = (data.readInt() != 0) ? true : false;
					String result = download(url, localPath, priority, retryCount, mode, resume, licenseInfo, userAgent, wifiOnly);
					// The no-exception marker must precede the result, because the Proxy calls
					// readException before readString.
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				
				case 0x00000004: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					stop();
					reply.writeNoException();
					return true;
				}
				case 0x00000005: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					setMaxConnections(data.readInt());
					reply.writeNoException();
					return true;
				}
				case 0x00000006: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					release();
					reply.writeNoException();
					return true;
				}
				case 0x00000007: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					boolean busy = isBusy();
					reply.writeNoException();
					reply.writeInt((busy) ? 1 : 0);
					return true;
					
				}
				case 0x00000008: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					boolean paused = isPaused();
					reply.writeNoException();
					reply.writeInt((paused) ? 1 : 0);
					return true;
				}
				case 0x00000009: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					setPaused((data.readInt() != 0) ? true : false);
					reply.writeNoException();
					return true;
				}
				case 0x0000000a: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					boolean active = isActive(data.readInt());
					reply.writeNoException();
					reply.writeInt(active ? 1 : 0);
					return true;
				}
				case 0x0000000b: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					int queueSize = getQueueSize();
					reply.writeNoException();
					reply.writeInt(queueSize);
					return true;
				}
				case 0x0000000c: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					int activeCount = getActiveCount();
					reply.writeNoException();
					reply.writeInt(activeCount);
					return true;
				}
				case 0x0000000d: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					resume();
					reply.writeNoException();
					return true;
				}
				case 0x0000000e: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					reset();
					reply.writeNoException();
					return true;
				}
				case 0x0000000f: {
					data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					String result = getResult(data.readInt());
					reply.writeNoException();
					reply.writeString(result);
					
					return true;
				}
			}
			
			// Codes not handled above go to Binder's own handling of framework codes.
			return super.onTransact(code, data, reply, flags);
		}
		
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Client-side implementation that turns each interface call into a transaction on the
		 * remote binder.
		 */
		private static class Proxy implements IHttpDownloader {
			public IBinder remote;
			public Proxy(IBinder remote) {
				this.remote = remote;
			}
			
			/**
			 * Returns the wrapped binder, so passing it back through asInterface yields another
			 * Proxy rather than this one.
			 */
			public IBinder asBinder() {
				return remote;
			}
			
			public void addListener(IHttpDownloaderListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					// A null listener is sent as a null binder, which the Stub turns back into
					// null.
					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					// Flag 0 makes this a synchronous call that waits for the service's reply.
					remote.transact(0x00000001, data, reply, 0x00000000);
					// Rethrows an exception the service wrote into the reply. It must run before
					// any result is read because it consumes the marker ahead of the result.
					reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
			
			public void removeListener(IHttpDownloaderListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					remote.transact(0x00000002, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String download(String url, String localPath, int priority, int retryCount, int mode, boolean resume, LicenseInfo options, String userAgent, boolean wifiOnly) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeString(url);
					data.writeString(localPath);
					data.writeInt(priority);
					data.writeInt(retryCount);
					data.writeInt(mode);
					data.writeInt((resume) ? 1 : 0);
					// Writes the presence int the Stub checks before unparcelling LicenseInfo.
					// Zero stands for a null options argument.
					if (options != null) {
						data.writeInt(1);
						options.writeToParcel(data, 0x00000000);
					} else {
						data.writeInt(0);
					}
					data.writeString(userAgent);
					data.writeInt((wifiOnly) ? 1:0);
					
					remote.transact(0x00000003, data, reply, 0x00000000);
					reply.readException();
					
					// Read only after readException has consumed the marker. It is null if the
					// service returned null.
					String localObj = reply.readString();
					
					return localObj;
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x00000004, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setMaxConnections(int connections) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeInt(connections);
					remote.transact(0x00000005, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}


			public void release() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x00000006, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isBusy() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x00000007, data, reply, 0x00000000);
					reply.readException();
					// Mirrors the Stub's 1/0 encoding, so any nonzero int reads as true.
					boolean localObj = reply.readInt() != 0 ? true : false;
					return localObj;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isPaused() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x00000008, data, reply, 0x00000000);
					reply.readException();
					boolean localObj = reply.readInt() != 0 ? true : false;
					return localObj;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setPaused(boolean paused) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeInt((paused) ? 1 : 0);
					remote.transact(0x00000009, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getQueueSize() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x0000000b, data, reply, 0x00000000);
					reply.readException();
					int localObj = reply.readInt();
					return localObj;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getActiveCount() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x0000000c, data, reply, 0x00000000);
					reply.readException();
					int localObj = reply.readInt();
					return localObj;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isActive(int index) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeInt(index);
					// isActive is sent as code 0x0a and getQueueSize as 0x0b, so codes do not
					// follow the order of the methods. Each must equal the case that handles it in
					// onTransact.
					remote.transact(0x0000000a, data, reply, 0x00000000);
					reply.readException();
					boolean localObj = reply.readInt() != 0 ? true : false;
					return localObj;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			public void resume() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x0000000d, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			public void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					remote.transact(0x0000000e, data, reply, 0x00000000);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * opt is sent as the int the Stub passes to getResult.
			 */
			public String getResult(int opt) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
					data.writeInt(opt);
					
					remote.transact(0x0000000f, data, reply, 0x00000000);
					reply.readException();
					
					String localObj = reply.readString();
					
					return localObj;
					
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
