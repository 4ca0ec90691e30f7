/*
 * Binder interface to the upload service, built on the AIDL Stub/Proxy pattern. Stub is the
 * service-side Binder: its onTransact checks the interface token, unpacks the arguments for each
 * transaction code and calls the matching method. Proxy is the client-side object: it writes the
 * token and arguments into a Parcel, calls transact, then reads back any exception and the result.
 * Both sides must use the same descriptor string and transaction codes and the same argument
 * order, or calls fail or read wrong values.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * アップロードサービスのAIDLインターフェース
 */
public interface IDropboxUploader extends IInterface {
    /**
     * コールバック登録
     *
     * @param listener
     * @throws android.os.RemoteException
     */

    void registerCallback(IDropboxUploaderListener listener) throws android.os.RemoteException;

    /**
     * コールバック削除
     *
     * @param listener
     * @throws android.os.RemoteException
     */

    void unregisterCallback(IDropboxUploaderListener listener) throws android.os.RemoteException;

    /**
     * 指定のダウンロードIDがアップロード待ちかアップロード中かのチェック
     * @param retryCount リトライカウント
     * @return 結果、待ちかアップロード中の場合はtrue
     */
    boolean hasTask(int retryCount) throws android.os.RemoteException;

    /**
     * アップロード待ちのキューに必要情報を登録
     * @param retryCount リトライカウント
     * @param uploadName アップロード先のディレクトリ名
     * @param localPath コンテンツがあるローカルパス
     * @return 追加したタスクのID(失敗時はnull)
     */
    String enqueueUpload(int retryCount, String uploadName, String localPath) throws android.os.RemoteException;

    /**
     * アップロードのキャンセル(キューに入っているものも)
     *
     * @param retryCount リトライカウント
     * @throws android.os.RemoteException
     */
    void cancelTask(int retryCount) throws android.os.RemoteException;

    /**
     * キューを一括クリア
     *
     * @throws android.os.RemoteException
     */
    void clearQueue() throws android.os.RemoteException;

    /**
     * ワーカースレッドが現在別の作業をしているか
     * @return 作業しているときはtrue
     * @throws android.os.RemoteException
     */
    boolean isBusy() throws android.os.RemoteException;

    /**
     * サービスの停止
     *
     * @param flg
     * @throws android.os.RemoteException
     */
    void setSuspended(boolean flg) throws android.os.RemoteException;

    /**
     * Stubクラス
     */
    public static abstract class Stub extends Binder implements IDropboxUploader {

        /**
         * コンストラクタ
         */
        public Stub() {
            // Registers this Binder under the descriptor so that queryLocalInterface in the same
            // process returns it. The string must match the one Proxy writes and onTransact
            // enforces.
            attachInterface(this, "jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
        }

        /**
         * Cast an IBinder object into an IDropboxUploader interface,
         * generating a proxy if needed.
         */
        public static IDropboxUploader asInterface(IBinder obj) {
            // A null binder gives a null interface.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, the Stub itself is returned and calls are
            // plain Java calls; otherwise a Proxy sends them across Binder.
            IInterface iin = obj.queryLocalInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
            if (((iin != null) && (iin instanceof IDropboxUploader))) {
                return ((IDropboxUploader) iin);
            }
            return new IDropboxUploader.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token written by Proxy, reads arguments in the order Proxy
            // wrote them, calls the implementation, and writes the no-exception header before any
            // result.
            switch (code) {
                // This standard code is answered with the descriptor and has no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    IDropboxUploaderListener _arg0;
                    // The listener arrives as a binder and is wrapped by
                    // IDropboxUploaderListener.Stub.asInterface, so a listener from another
                    // process becomes a proxy here.
                    _arg0 = IDropboxUploaderListener.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    IDropboxUploaderListener _arg0;
                    _arg0 = IDropboxUploaderListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enqueueUpload: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // Reads an int and then two strings, namely retry count, upload name and local
                    // path, matching the writes in Proxy.enqueueUpload.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.enqueueUpload(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // A null ID is written as a null string, and readString on the client returns
                    // null for it.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_hasTask: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    int _arg0 = data.readInt();
                    boolean _result = this.hasTask(_arg0);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the proxy treats any non-zero value as
                    // true.
                    reply.writeInt((_result) ? (1) : (0));
                    return true;
                }
                case TRANSACTION_clearQueue: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    this.clearQueue();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTask: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    int _arg0 = data.readInt();
                    this.cancelTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBusy: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    boolean _result = this.isBusy();
                    reply.writeNoException();
                    reply.writeInt((_result) ? (1) : (0));
                    return true;
                }
                case TRANSACTION_setSuspended: {
                    data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    boolean _arg0;
                    // Any non-zero int decodes as true.
                    _arg0 = (0 != data.readInt());
                    this.setSuspended(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default implementation, which handles
            // Binder's own codes and returns false for others.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service binder belongs to another process;
         * every method blocks until the service replies.
         */
        private static class Proxy implements IDropboxUploader {
            /**
             * Remote service binder that every call transacts on.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * リスナー登録
             * @param listener リスナー
             */
            @Override
            public void registerCallback(IDropboxUploaderListener listener) throws RemoteException {

                // Both Parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // A null listener is sent as a null binder, which asInterface on the service
                    // side turns back into null.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // Flags of 0 make this a synchronous call: the thread waits until onTransact
                    // on the service side returns.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply in place of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * リスナー登録解除
             * @param listener リスナー
             */
            @Override
            public void unregisterCallback(IDropboxUploaderListener listener) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 登録しているかどうか
             * @param retry リトライカウント
             * @return 登録済みの時はtrue
             */
            @Override
            public boolean hasTask(int retry) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // The retry count is the only argument after the token.
                    _data.writeInt(retry);
                    mRemote.transact(Stub.TRANSACTION_hasTask, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int written by the TRANSACTION_hasTask case.
                    boolean _result = (0 != _reply.readInt());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * サービスが作業中かどうか
             * @return 作業中の場合はtrue
             */
            @Override
            public boolean isBusy() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // No arguments; only the interface token is written.
                    mRemote.transact(Stub.TRANSACTION_isBusy, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = (0 != _reply.readInt());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * キューにアップロードタスクを追加
             *
             * @param retryCount リトライカウント
             * @param uploadName アップロード先のディレクトリ名
             * @param localPath  コンテンツがあるローカルパス
             * @return 追加したタスクのID(失敗時はnull)
             */
            @Override
            public String enqueueUpload(int retryCount, String uploadName, String localPath) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // The order of writes must match the reads in onTransact: the int first, then
                    // uploadName, then localPath.
                    _data.writeInt(retryCount);
                    _data.writeString(uploadName);
                    _data.writeString(localPath);
                    mRemote.transact(Stub.TRANSACTION_enqueueUpload, _data, _reply, 0);
                    _reply.readException();
                    // Null when the service returned null, which happens when enqueueUpload in the
                    // service was interrupted.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * アップロードキャンセル処理
             * @param retry リトライカウント
             */
            @Override
            public void cancelTask(int retry) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    _data.writeInt(retry);
                    // Returns once the service's cancelTask has finished; no result is read.
                    mRemote.transact(Stub.TRANSACTION_cancelTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * キューをクリア
             */
            @Override
            public void clearQueue() throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // No arguments and no result; only the exception header is read.
                    mRemote.transact(Stub.TRANSACTION_clearQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * サービスの停止
             * @param flg サービスのオンオフ切り替え
             */
            @Override
            public void setSuspended(boolean flg) throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
                    // Encoded as 1 or 0 to match the Stub's non-zero test.
                    _data.writeInt(((flg) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setSuspended, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub and Proxy share these constants, so each code must stay distinct; changing a value
         * changes which method a call reaches.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_enqueueUpload = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_hasTask= (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_clearQueue = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_cancelTask = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isBusy = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setSuspended = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }
}
