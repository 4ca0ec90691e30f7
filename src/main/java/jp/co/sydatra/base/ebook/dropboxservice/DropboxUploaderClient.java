/*
 * Client side of the upload service. bind starts and binds DropboxUploadService, and
 * ServiceConnectionHandler passes the binder to attachService, which registers the callback so
 * service events reach the UploadListener set. Each request method forwards to the attached
 * IDropboxUploader and returns null or false when none is attached or the remote call fails.
 * unbind unregisters the callback, releases the connection and asks the service to suspend.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Dropboxのアップロードの各種アクセスを行うクライアント
 * Binderとサービスがいない場合起動の機能
 */
public class DropboxUploaderClient {

    /**
     * Not synchronized; the notifier runnables iterate it on the main thread.
     */
    public final HashSet<UploadListener> listeners = new HashSet<UploadListener>();
    /**
     * One callback per client; it is registered on attach and unregistered on detach or unbind.
     */
    public final IDropboxUploaderListener callback = new UploaderCallbackStub(this);
    /**
     * Shared by all clients; service callbacks are posted here so that listeners run on the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null while no service is attached; each request method checks it before calling.
     */
    public IDropboxUploader service;
    public ServiceConnection connection = null;

    public static HashSet<UploadListener> getListeners(DropboxUploaderClient client) {
        return client.listeners;
    }

    public static boolean isServiceRunning(DropboxUploaderClient client) {
        return client.isServiceRunning();
    }

    public static ServiceConnection getConnection(DropboxUploaderClient client) {
        return client.connection;
    }

    /**
     * サービスの起動,接続チェック
     */
    public void start() {

        // execute2 runs a StartServiceTask on the Download executor type of SequentialTask.
        new StartServiceTask(this, SequentialTask.ExecutorType.Download).execute2();
    }



    /**
     * サービスを起動し直して接続する(内部状態を持ち越さない)
     */
    public void initialize(Context context) {
        // Unbinding first lets bind create a fresh connection instead of adding a second one.
        unbind(context);
        bind(context);
    }

    /**
     * キューが空になったときの停止要求(stopdropboxuploader)
     */
    public void update(Context context) {
        // The stop request is only an unbind, which also sends setSuspended(true) to the service.
        unbind(context);
    }

    /**
     * サービスとの接続解除
     */
    public final void detachFromService() {
        // A RemoteException while unregistering is ignored, and service is cleared either way.
        if(service != null) {
            try {
                service.unregisterCallback(callback);
            }
            catch(RemoteException e) {

            }
        }
        service = null;
    }

    /**
     * サービスにバインド
     * @param context サービスを維持するアプリケーション
     */
    public void bind(Context context) {
        // startService keeps the service alive beyond the binding. A new handler is created only
        // when a component comes back; otherwise connection keeps its previous value.
        ComponentName component = context.startService(new Intent(context, DropboxUploadService.class));
        if(component != null) {
            connection = new ServiceConnectionHandler(this, component);
        }
        context.bindService(new Intent(context, DropboxUploadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * バインドを解除(onDestroyなど必要なところで)
     * @param context サービスを維持するアプリケーション
     */
    public void unbind(Context context) {
        // The callback is unregistered before unbinding, so the service no longer holds this
        // client's callback.
        if(service != null) {
            try {
                service.unregisterCallback(callback);
            }
            catch(RemoteException e) {

            }
        }
        if(connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        // setSuspended(true) goes over the binder still held after unbinding, and service is
        // cleared only if that call succeeds.
        if(service != null) {
            try {
                service.setSuspended(true);
                service = null;
            }
            catch(RemoteException e) {

            }
        }
    }

    /**
     * サービスと接続されているかの判定
     * @return 判定結果(繋がっていて作業キューがあるかないかでは判定しない)
     */
    public boolean isConnected() {
        // Requires both an attached binder and the service being listed as running by
        // ActivityManager.
        return service != null && isServiceRunning();
    }

    /**
     * タスクが連携サービスに追加されているか
     * @param retryCount リトライカウント
     * @return 判定結果、追加されているときはtrue
     */
    public boolean hasUpload(int retryCount) {
        try {
            // A remote failure is reported as no task.
            return service != null && service.hasTask(retryCount);
        }
        catch(RemoteException e) {

        }
        return false;
    }

    /**
     * アップロードタスクをキューに追加
     * @param retryCount リトライカウント
     * @param uploadName アップロード先のディレクトリ名
     * @param resourcePath コンテンツがあるローカルパス
     * @return 追加したタスクのID(失敗時はnull)
     */
    public String enqueueUpload(int retryCount, String uploadName, String resourcePath) {
        try {
            if(service != null) {
                // Returns the service's task ID, or null when no service is attached or the call
                // throws.
                return service.enqueueUpload(retryCount, uploadName, resourcePath);
            }
        }
        catch(RemoteException e) {

        }
        return null;
    }

    /**
     * アップロードをキャンセルする
     * @param retryCount リトライカウント
     */
    public void cancelUpload(int retryCount) {
        try {
            if(service != null) {
                service.cancelTask(retryCount);
            }
        }
        catch(RemoteException e) {

        }
    }

    /**
     * サービスが作業中かどうか
     * @return 作業中の場合はtrue
     */
    public boolean isBusy() {
        try {
            return service != null && service.isBusy();
        }
        catch(RemoteException e) {

        }
        return false;
    }

    /**
     * 通知を登録
     * @param listener リスナー
     */
    public void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    /**
     * 通知登録を解除
     * @param listener リスナー
     */
    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * サービスと接続
     * @param uploader アップロードサービスのBinder
     */
    public final void attachService(IDropboxUploader uploader) {
        // Removes the callback from any previously attached service first; a null uploader
        // therefore just detaches.
        if(service != null) {
            try {
                service.unregisterCallback(callback);
            }
            catch(RemoteException e) {

            }
        }
        service = uploader;

        if(service != null) {
            try {
                // A failed registration is ignored, leaving the service attached with no events
                // arriving.
                service.registerCallback(callback);
            }
            catch(RemoteException e) {

            }
        }
    }

    public static void assignService(DropboxUploaderClient client, IDropboxUploader service) {
        client.attachService(service);
    }

    public static void detachService(DropboxUploaderClient client) {
        client.detachFromService();
    }

    /**
     * サービスが起動しているか(原則的にisConnectedを使う)
     * @return true:起動している
     */
    public final boolean isServiceRunning() {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                EbookApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services; a match needs this app's package and
        // the DropboxUploadService class name.
        List < ActivityManager.RunningServiceInfo > services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (null != service) {
                if (service.service.getPackageName().equals(EbookApplication.getAppContext().getPackageName())) {
                    if(DropboxUploadService.class.getName().equals(service.service.getClassName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }
        return isRunning;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Each method receives the item's retry count, its modified time and its file size as the
     * notifiers pass them; onError receives the item status instead.
     */
    public interface UploadListener {
        void onError(int id, int errorCode);
        void onProgress(int id,long totalBytesRead, long total);
        void onStarted(int id,long totalBytesRead, long total);
        void onFinished(int id,long totalBytesRead, long total);
    }
}
