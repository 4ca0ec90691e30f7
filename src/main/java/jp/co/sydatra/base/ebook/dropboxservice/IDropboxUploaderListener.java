/*
 * Defines a Binder callback interface for reporting upload progress across processes, with four
 * notifications that each carry one UploadItem. The sending side wraps a remote IBinder in Proxy,
 * which writes the interface token, a presence flag and the item into a Parcel and sends it
 * one-way. The receiving side subclasses Stub, whose onTransact checks the token, rebuilds the
 * item through UploadItem.CREATOR and calls the matching method. Proxy and Stub must agree on the
 * descriptor, the transaction codes and the item's field order.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDropboxUploaderListener extends IInterface {
	
	public abstract void onUploadStarted(UploadItem item) throws RemoteException;
	public abstract void onUploadProgress(UploadItem item) throws RemoteException;
	public abstract void onUploadFailed(UploadItem item) throws RemoteException;
	public abstract void onUploadFinished(UploadItem item) throws RemoteException;
	
	abstract class Stub extends Binder implements IDropboxUploaderListener {

		/**
		 * Proxy writes this token and Stub checks it before every callback; if the two sides hold
		 * different strings, enforceInterface throws.
		 */
		private static final String DESCRIPTOR = "jp.co.sydatra.base.ebook.dropbox.IDropboxUploaderListener";

		/**
		 * onTransact uses these codes to pick the callback, and Proxy sends the same constants.
		 * Changing one side alone sends calls to the wrong method or to super.onTransact.
		 */
		static final int TRANSACTION_onUploadStarted = 1;
		static final int TRANSACTION_onUploadProgress = 2;
		static final int TRANSACTION_onUploadFailed = 3;
		static final int TRANSACTION_onUploadFinished = 4;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * If the binder lives in this process, the Stub itself is returned and calls skip
		 * parceling; otherwise the binder is wrapped in a Proxy. A null binder gives null.
		 */
		public static IDropboxUploaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IDropboxUploaderListener)) {
				return (IDropboxUploaderListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// This is Binder's standard query for the interface name, and the descriptor is its
			// answer.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onUploadStarted: {
				// Throws before any data is read if the caller's token differs from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				UploadItem _arg0;
				// A leading 1 means the item's fields follow; a 0 means the sender passed null,
				// and the callback receives null.
				if ((0 != data.readInt())) {
					_arg0 = UploadItem.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				onUploadStarted(_arg0);
				return true;
			}
			case TRANSACTION_onUploadProgress: {
				data.enforceInterface(DESCRIPTOR);
				UploadItem _arg0;
				if ((0 != data.readInt())) {
					_arg0 = UploadItem.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				onUploadProgress(_arg0);
				return true;
			}
			case TRANSACTION_onUploadFailed: {
				data.enforceInterface(DESCRIPTOR);
				UploadItem _arg0;
				if ((0 != data.readInt())) {
					_arg0 = UploadItem.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				onUploadFailed(_arg0);
				return true;
			}
			case TRANSACTION_onUploadFinished: {
				data.enforceInterface(DESCRIPTOR);
				UploadItem _arg0;
				if ((0 != data.readInt())) {
					_arg0 = UploadItem.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				onUploadFinished(_arg0);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The sender side, used when the listener lives in another process; each call marshals the
		 * item and does not wait for the receiver.
		 */
		private static class Proxy implements IDropboxUploaderListener {
			public IBinder mRemote;

			public Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onUploadStarted(UploadItem item) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// This flag is the one onTransact reads: 1 followed by the fields, or 0 for a
					// null item.
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// FLAG_ONEWAY makes transact return without waiting, so no reply parcel is
					// passed and exceptions thrown inside the receiver's callback do not reach
					// this caller.
					mRemote.transact(Stub.TRANSACTION_onUploadStarted, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// The parcel goes back to the pool even when writing or transact throws.
					_data.recycle();
				}
			}

			@Override
			public void onUploadProgress(UploadItem item)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onUploadProgress, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onUploadFailed(UploadItem item) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onUploadFailed, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onUploadFinished(UploadItem item)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null)) {
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onUploadFinished, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
