/*
 * Fronts a download service reached through the IHttpDownloader binder interface. It starts and
 * binds the HttpDownloader service, keeps the proxy it receives, and forwards control calls to it;
 * each call returns a default when no service is attached or the remote call throws.
 * ServiceConnector delivers the proxy through attachService, which moves the shared callback onto
 * it and sets the static connected flag that StartDownloadTask polls before downloading. Listener
 * changes are posted as AddListenerTask and RemoveListenerTask to the main-looper handler, so they
 * run on the main thread. startDownload and addListener first check that the service is running,
 * and restart or rebind it if not.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.license.LicenseInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * ダウンロードマネージャー
 */
public class DownloadServiceManager {
    // スレッド
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // サービス接続設定
    public ServiceConnection connection = null;
    // サービス接続状態
    public static boolean connected = false;
    // サービス
    public IHttpDownloader service;

    /**
     *  ダウンロードリスナ
     */
    public interface DownloadListener {
        public void onProgress(int taskId, int downloaded, long start, long end, int progress, String message);
        public void onStart(int taskId, int total, long start, long end, String message);
        public void onFailure(int taskId, int total, long start, long end, String message);
        public void onCancel(int taskId, int total, long start, long end, String message);
    }

    /* リスナー */
    public final HashSet<DownloadListener> listeners = new HashSet<DownloadListener>();

    /* マーカーインターフェース */
    public interface DownloadItem {;}

    /* ダウンロードのアイテム */
    static class DownloadProgress implements DownloadItem {
        /**
         * Per-task record kept in progressMap under its id; bytesDone and bytesTotal start at 0
         * and message at null.
         */
        public int id = 0;
        public long bytesDone = 0L;
        public long bytesTotal = 0L;
        public String message = null;
        public DownloadProgress (int id) {
            this.id = id;
        }
    }

    /* IntのPair */
    public static class IntPair {
        public final int first;
        public final int second;
        public  IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }

    /* ダウンロードの範囲 */
    public static class IntRange {
        public final int start, end;
        public IntRange(int start, int end) {
            super();
            this.start = start;
            this.end = end;
        }
    }

    /* プログレス */
    public HashMap<Integer, DownloadProgress> progressMap = new HashMap<Integer, DownloadProgress>();
    /* コールバック */
    final public IHttpDownloaderListener callback = new TaskEventBridge(this);

    //-------------------------------------------------------------------
    // Accessors for tasks
    //-------------------------------------------------------------------
    public static HashSet getListeners(DownloadServiceManager manager) {
        // Returns the live set, not a copy, typed as a raw HashSet so callers get no element-type
        // check. AddListenerTask and RemoveListenerTask change it through this accessor.
        return manager.listeners;
    }

    public static HashMap getProgressMap(DownloadServiceManager manager) {
        // Returns the live map itself, so changes made by a caller are seen by this manager.
        return manager.progressMap;
    }

    public static void disconnectManager(DownloadServiceManager manager) {
        // Used by ServiceConnector on disconnect. It only unregisters the callback and drops the
        // service reference, leaving connection and the static connected flag as they are.
        manager.releaseService();
    }

    public static IHttpDownloader getService(DownloadServiceManager manager) {
        // Null until attachService has run and after releaseService. StartDownloadTask polls this
        // until it is non-null.
        return manager.service;
    }

    public static IHttpDownloaderListener getCallback(DownloadServiceManager manager) {
        return manager.callback;
    }

    /**
     * サービス処理状態
     * @return サービスの isBusy() の結果（未接続時は false）
     */
    public boolean isDownloading() {
        // Returns the service's isBusy(). A RemoteException from a dead binder falls through to
        // false, the same answer as when no service is attached, so callers cannot tell the two
        // apart.
        if (service != null) {
            try {
                return service.isBusy();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        return false;
    }

    /**
     * ダウンロードキューの内容
     * @return サービスの isPaused() の結果（未接続時は false）
     */
    public boolean isQueueEmpty() {
        if (service != null) {
            try {
                // A RemoteException also ends in false, not only a missing service.
                return service.isPaused();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        return false;
    }

    /**
     * ダウンロードキューの深さ
     * @return キューのサイズ（未接続時は 0）
     */
    public int getActiveCount() {
        if (service != null) {
            try {
                // A RemoteException also yields 0.
                return service.getQueueSize();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        return 0;
    }

    /**
     * ダウンロードキューの状態
     * @return active なダウンロードの数（未接続時は 0）
     */
    public int getStatus() {
        if (service != null) {
            try {
                // A RemoteException also yields 0.
                return service.getActiveCount();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        return 0;
    }

    /**
     * サービス稼働状態を判別する
     * @return true:稼働中 / false:未稼働
     */
    public final boolean isServiceRunning() {
        // Scans every running service the ActivityManager reports for one whose component has this
        // app's package and HttpDownloader's class name. Integer.MAX_VALUE lifts the count limit
        // so no entry is cut off.
        final Context context = EbookApplication.getAppContext();
        final String myPackage = context.getPackageName();
        final String myProcess = HttpDownloader.class.getName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> procList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo procInfo : procList) {
            if (procInfo.service.getPackageName().equals(myPackage) && myProcess.equals(procInfo.service.getClassName())) {
                // 稼働中
                return true;
            }
        }
        // 未稼働
        return false;
    }

    /**
     * サービス停止
     */
    public final void releaseService() {
        // Unregisters the callback before dropping the reference, so the service stops calling
        // back into this manager. A failed remote call is ignored, and the reference is cleared
        // anyway.
        if (service != null) {
            try {
                service.removeListener(callback);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        service = null;
    }

    /**
     * 再開
     */
    public void pauseDownload() {
        if (service != null) {
            try {
                // Called by StopServiceTask just before unbindAndStop.
                service.resume();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    //-------------------------------------------------------------------
    // Public methods for TASK
    //-------------------------------------------------------------------
    public static Handler getHandler() {
        return mainHandler;
    }


    /**
     * Static, so it reflects the last attach or reset made through any manager instance, not just
     * this one.
     */
    public static boolean isConnected() {
        return connected;
    }
    /**
     * ダウンロードの停止
     * @param context
     */
    public void stopDownload(final Context context) {
        // Removes the callback first, then unbinds. The service field is left set by this method,
        // so the later setPaused(true) goes out through the same proxy after the unbind.
        if (service != null) {
            try {
                service.removeListener(callback);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        if (connection != null) {
            context.unbindService(connection);
            // Cleared after unbinding so a second call does not unbind the same connection again,
            // which Android rejects with IllegalArgumentException.
            connection = null;
        }
        if (service != null) {
            try {
                service.setPaused(true);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    /**
     * サービスの停止・アンバインド(非同期)
     * @param context コンテキスト
     */
    public void stopAsync(final Context context) {
        // Returns at once; the pause, unbind and stop happen in StopServiceTask, built for the
        // Download executor type.
        new StopServiceTask(this, SequentialTask.ExecutorType.Download, context).execute2();
    }

    /**
     * ダウンロードの再開
     */
    public void resumeDownload() {
        if (service != null) {
            try {
                service.reset();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    /**
     * サービスのセット
     * @param _service
     */
    public static void setService(DownloadServiceManager manager, IHttpDownloader _service) {
        // Static entry for ServiceConnector; the new proxy replaces any earlier one through
        // attachService.
        manager.attachService(_service);
    }

    /**
     * アンバインド処理
     * @param context
     */
    public void unbindAndStop(final Context context) {
        // Unlike stopDownload, this sends no setPaused and also stops the service, while still
        // leaving the service field set.
        if (service != null) {
            try {
                service.removeListener(callback);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        // サービスの停止
        final Intent intent = new Intent(context, HttpDownloader.class);
        // The service was started with startService in bindService, so unbinding alone would leave
        // it running; stopService ends that started state.
        context.stopService(intent);
    }
    //-------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------
    /**
     * サービス開始
     * @param context  Context to access preferences.
     */
    public void bindService(final Context context) {
        // startService comes first so the service keeps running apart from the binding. It returns
        // null when the service cannot be found, and then no connection is made. The returned name
        // goes into ServiceConnector, which ignores callbacks for any other component.
        final ComponentName name = context.startService(new Intent(context, HttpDownloader.class));
        if (name != null) {
            connection = new ServiceConnector(this, name);
            context.bindService(new Intent(context, HttpDownloader.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * ダウンロードの停止
     */
    public void cancelAll() {
        if (service != null) {
            try {
                service.release();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    /**
     * ダウンロードの開始
     * @param url ダウンロードするURL
     * @param fileName ファイル名
     * @param startIndex 転送開始位置
     * @param endIndex  転送終了位置
     * @param mode  RequestMode
     * @param enabled 有効フラグ
     * @param options オプション
     * @param token  トークン
     * @param force 強制フラグ
     * @return 常に null
     */
    public String startDownload(final String url,
                                final String fileName,
                                final int startIndex,
                                final int endIndex,
                                final int mode,
                                final boolean enabled,
                                final LicenseInfo options,
                                final String token,
                                final boolean force) {
        // isRegister tells the task to add the callback again once the service is reachable. There
        // are three cases. If the service is not running, connected is reset and the app state
        // restarts it, with isRegister true. If it is running but no proxy is held here, it is
        // unbound, stopped and bound again, also with isRegister true. If it is running with a
        // proxy, that proxy is used as is, and isRegister stays false.
        boolean isRegister = false;
        if (!isServiceRunning()) {
            // Cleared before the restart so StartDownloadTask waits for a fresh attachService
            // rather than trusting a flag left from the old service.
            DownloadServiceManager.connected = false;
            /*
             * サービス未稼働の場合
             * サービス内部状態も保持しない様に強制初期化
             */
            EbookApplication.getAppState().restartDownloadService(EbookApplication.getAppContext());
            isRegister = true;
        } else if (service == null) {
            // サービス開始
            unbindAndStop(EbookApplication.getAppContext());
            bindService(EbookApplication.getAppContext());
            isRegister = true;
        }
        // タスクの実行
        StartDownloadTask task = new StartDownloadTask(this,
                SequentialTask.ExecutorType.Download,
                isRegister,
                url,
                fileName,
                startIndex,
                endIndex,
                mode,
                enabled,
                options,
                token,
                force);
        task.execute2();
        return null;
    }

    /**
     * リスナーの削除
     * @param listener
     */
    public void removeListener(final DownloadListener listener) {
        // Posted rather than done directly, so a removal from any thread runs on the main thread
        // after runnables already queued there, including an earlier AddListenerTask for the same
        // listener.
        mainHandler.post(new RemoveListenerTask(this, listener));
    }

    /**
     * ダウンロードキューの停止
     */
    public void clearQueue() {
        if (service != null) {
            try {
                service.stop();
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    /**
     * ダウンロードの同時処理数を切り替える
     * @param priority 同時処理数
     */
    public void setPriority(int priority) {
        if (service != null) {
            try {
                service.setMaxConnections(priority);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
    }

    /**
     * ダウンロードリスナの登録
     * @param listener
     */
    public void addListener(final DownloadListener listener) {
        // Same running check as startDownload, except that a running service is rebound only when
        // no connection exists, rather than when no proxy is attached. The listener itself is
        // added later, on the main thread.
        if (!isServiceRunning()) {
            DownloadServiceManager.connected = false;
            /*
             * サービス未稼働の場合
             * サービス内部状態も保持しない様に強制初期化
             */
            EbookApplication.getAppState().restartDownloadService(EbookApplication.getAppContext());
        } else {
            if (connection == null) {
                // サービス開始
                bindService(EbookApplication.getAppContext());
            }
        }
        mainHandler.post(new AddListenerTask(this, listener));
    }

    /**
     * サービスの接続
     */
    public final void attachService(IHttpDownloader _service) {
        // The old proxy loses the callback before the new one gets it, so a service swapped in
        // through here does not report to this manager twice. connected is set to true in every
        // case, including a null _service or a failed addListener.
        if (service != null) {
            try {
                service.removeListener(callback);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        service = _service;
        if (service != null) {
            try {
                service.addListener(callback);
            } catch (RemoteException e) {
                // 接続が切れていた場合
            }
        }
        DownloadServiceManager.connected = true;
    }

    /**
     * サービスの再起動: 内部状態を持ち越さないよう停止してから開始し直す
     */
    public void restartDownloadService(final Context context) {
        unbindAndStop(context);
        bindService(context);
    }

    // Names used by the screens and the sync service for the calls above
    public boolean isMainDl() { return isDownloading(); }
    /**
     * This and the following methods only forward to the methods above, with no logic of their
     * own: isSubDl, isWaiting and isRestMode answer isQueueEmpty, while isRunning and
     * isDownloadMode answer isDownloading.
     */
    public boolean isSubDl() { return isQueueEmpty(); }
    public boolean isRunning() { return isDownloading(); }
    public boolean isWaiting() { return isQueueEmpty(); }
    public boolean isDownloadMode() { return isDownloading(); }
    public boolean isRestMode() { return isQueueEmpty(); }
    public void stop() { clearQueue(); }
    public void cancel(int bookId) { setPriority(bookId); }
    public void cancelDownload(int bookId) { setPriority(bookId); }
    /**
     * Returns at once; the stop runs in StopServiceTask.
     */
    public void refresh(final Context context) { stopAsync(context); }
    public void notifySyncCompleted() { resumeDownload(); }
    /**
     * Both listener aliases go through addListener, so they too may restart or rebind the service
     * before the listener is added.
     */
    public void setDownloadListener(final DownloadListener listener) { addListener(listener); }
    public void addObserver(final DownloadListener observer) { addListener(observer); }
}
