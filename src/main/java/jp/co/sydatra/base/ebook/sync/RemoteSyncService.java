/*
 * Defines the cross-process contract between the app and the sync service, together with the
 * Binder plumbing that carries each call. SyncServiceStub sits on the service side. Its onTransact
 * checks the interface token, reads the arguments from the incoming Parcel in the order they were
 * written, calls the abstract method, and writes any result after writeNoException.
 * SyncServiceProxy sits on the client side and mirrors every method: it writes the token and
 * arguments, calls transact with a fixed code, then reads the reply. The numeric codes and the
 * argument order must match between the two classes. asInterface decides, for a given binder,
 * whether callers get the local object or a proxy.
 */
package jp.co.sydatra.base.ebook.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSyncService extends IInterface {
/**
     * 停止準備完了をマスターに通知する。
     * @param ready
     * @throws RemoteException
     */
    public void setStopReady(boolean ready) throws RemoteException;
    /**
     * 同期タイミング情報をマスターに通知する。
     * @param start
     * @throws RemoteException
     */
    public void setSyncOrder(boolean start) throws RemoteException;
    /**
     * キャンセルを受け付ける
     * @throws RemoteException
     */
    public void cancel() throws RemoteException;
    /**
     * 同期準備状態を取得する。
     * @return
     * @throws RemoteException
     */
    public int getSyncReady() throws RemoteException;
    /**
     * 同期準備完了をマスターに通知する。
     * @param ready
     * @throws RemoteException
     */
    public void setSyncReady(int ready) throws RemoteException;

    /**
     * 現在行っているのActivityをセットする。
     *
     * @param activity
     * @throws RemoteException
     */
    public void setCurrentActivity(int activity) throws RemoteException;

    /**
     * アップロードを行っているかを取得する。
     *
     * @param type
     * @return
     * @throws RemoteException
     */
    public boolean isExcutingUploadGraffiti(final int type) throws RemoteException;

    /**
     * ダウンロードを行っているかを取得する。
     *
     * @param type
     * @return
     * @throws RemoteException
     */
    public boolean isExcutingDownloadGraffiti(final int type) throws RemoteException;

    /**
     * タスクを追加する。
     *
     * @param type 同期の種類
     * @throws RemoteException
     */
public int putTask(final int type) throws RemoteException;
    /**
     * Carries both strings to the service as transaction code 7 and returns the int the service
     * replies with.
     */
    public int registBookFromCloud(String syncData, String hyBookId) throws RemoteException;
    /**
     * Base for the service-side object such as SyncServiceImpl: subclasses supply the methods, and
     * this class turns incoming transactions into calls on them.
     */
    public static abstract class SyncServiceStub extends Binder implements RemoteSyncService {

        /**
         * Token written first by every proxy call and checked by enforceInterface in each case of
         * onTransact; a Parcel with a different token is rejected with SecurityException, so both
         * sides must use the same string.
         */
        private static final String DESCIPTOR = "jp.co.sydatra.base.ebook.hybooksync.ISyncService";

        public SyncServiceStub(){
            // Registers this object under the descriptor, so queryLocalInterface on this binder
            // returns it and asInterface in the same process skips the proxy.
            this.attachInterface(this, DESCIPTOR);
        }
    /**
     * Cast an IBinder object into an jp.co.sydatra.base.ebook.hybooksync.ISyncService
     * interface, generating a proxy if needed.
     */
        public static RemoteSyncService asInterface(IBinder obj) {
            // No binder gives no interface, so callers must handle a null result.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process; the stub itself is then
            // returned and calls run directly, without Parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCIPTOR);
            if (((iin != null) && (iin instanceof RemoteSyncService))) {
                return ((RemoteSyncService) iin);
            }
            // A binder from another process is wrapped so that each method becomes a transact
            // call.
            return new SyncServiceProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor string.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCIPTOR);
                    return true;
                }
                // Codes 1 to 10 pair with the codes the proxy sends. Each case checks the token,
                // unpacks arguments in write order, calls the method, and writes writeNoException
                // before any result, which is what the proxy's readException followed by readInt
                // expects.
                case 1:{
                    data.enforceInterface(DESCIPTOR);
                    this.setCurrentActivity(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCIPTOR);
                    this.setSyncReady(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCIPTOR);
                    int _result = this.putTask(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCIPTOR);
                    // Booleans travel as ints: 0 is false and any other value is true, while the
                    // proxy sends 1 or 0.
                    this.setStopReady(data.readInt()==0?false:true);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCIPTOR);
                    int _result = this.getSyncReady();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCIPTOR);
                    // The two strings are read in the order the proxy wrote them, syncData first
                    // and then hyBookId; swapping the writes would silently swap the arguments.
                    int _result = this.registBookFromCloud(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCIPTOR);
                    this.setSyncOrder(data.readInt()==0?false:true);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCIPTOR);
                    boolean _result = this.isExcutingUploadGraffiti(data.readInt());
                    reply.writeNoException();
                    // A boolean result goes back as 1 or 0, and the proxy treats any nonzero value
                    // as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCIPTOR);
                    boolean _result = this.isExcutingDownloadGraffiti(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Codes not listed here fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

    private static class SyncServiceProxy implements RemoteSyncService{
        /**
         * Binder of the service; every method goes through its transact, and asBinder hands it
         * back.
         */
        public IBinder remote;
        public SyncServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {

            return remote;
        }

        @Override
        public void setStopReady(boolean ready) throws RemoteException {
            // Every proxy call follows this pattern: obtain request and reply Parcels, write the
            // token and then the arguments, and transact with flag 0 so the call waits for the
            // reply. readException then rethrows any exception the service side reported.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(ready?1:0);
                // Code 4 must stay equal to case 4 in onTransact, which decodes the int back to a
                // boolean.
                remote.transact(4, _data, _reply, 0);
                _reply.readException();
            } finally {
                // Both Parcels are recycled in finally, so an exception from transact or
                // readException still returns them to the pool.
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void setSyncOrder(boolean start) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(start?1:0);
                remote.transact(8, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void cancel() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                // Nothing but the token is written, because cancel takes no arguments.
                remote.transact(5, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }

        }

        @Override
        public int getSyncReady() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int _result;
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                remote.transact(6, _data, _reply, 0);
                _reply.readException();
                // The result is read only after readException, matching the stub's order of
                // writeNoException before writeInt.
                _result = _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public void setSyncReady(int ready) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(ready);
                remote.transact(2, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public void setCurrentActivity(int activity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(activity);
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public boolean isExcutingUploadGraffiti(int type) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean isUploading;
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(type);
                remote.transact(9, _data, _reply, 0);
                _reply.readException();
                // Any nonzero reply counts as true.
                isUploading = _reply.readInt() != 0;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return isUploading;
        }

        @Override
        public boolean isExcutingDownloadGraffiti(int type) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean isUploading;
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(type);
                remote.transact(10, _data, _reply, 0);
                _reply.readException();
                isUploading = _reply.readInt() != 0;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return isUploading;
        }

        @Override
        public int putTask(int type) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int _result;
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                _data.writeInt(type);
                // Code 3 reaches putTask on the stub, and the int in the reply is that method's
                // return value.
                remote.transact(3, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

        @Override
        public int registBookFromCloud(String syncData, String hyBookId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int _result;
            try {
                _data.writeInterfaceToken(SyncServiceStub.DESCIPTOR);
                // This write order fixes the read order in case 7.
                _data.writeString(syncData);
                _data.writeString(hyBookId);
                remote.transact(7, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readInt();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }
    }

    }

}
