/*
 * Runs book and thumbnail downloads in the background on two worker threads, each draining its own
 * queue. enqueueDownload builds each request, writes it to a serialized file in the cache
 * directory, and puts it on the main queue (priority 1) or the sub queue (every other priority);
 * loadSavedTasks can re-queue those files later, and notifyTaskStatus deletes them. Content
 * arrives either from Dropbox (runMainDownload) or over HTTP with OkHttp (downloadWithRedirects,
 * which hands the response to handleDownloadResponse or handleResponseBody). Progress goes out
 * through dispatchEvent to the listeners and to updateNotification, and statuses are written to
 * the NativeMethod4Common database under the static lock. The queues and the public flags are
 * shared with the worker runnables through the static accessors at the end, and a request whose
 * mode is set to 7 stops between buffer reads.
 */
package jp.co.sydatra.base.ebook.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.DbxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.transfer.CleanupTask;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.transfer.DownloadLoop;
import jp.co.sydatra.base.ebook.transfer.DownloadListener;
import jp.co.sydatra.base.ebook.transfer.DownloadRequest;
import jp.co.sydatra.base.ebook.transfer.DownloadEvent;
import jp.co.sydatra.base.ebook.transfer.DownloadStopper;
import jp.co.sydatra.base.ebook.transfer.DownloadUrlRunnable;
import jp.co.sydatra.base.ebook.transfer.DownloadWorker;
import jp.co.sydatra.base.ebook.transfer.RemoteDownloadService;
import jp.co.sydatra.base.ebook.transfer.ResumeUrlRunnable;
import jp.co.sydatra.base.ebook.transfer.RetryUrlRunnable;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.ThumbnailDeviceType;
import jp.co.sydatra.base.ebook.task.ThumbnailStatus;
import jp.co.sydatra.base.ebook.license.LicenseInfo;
import jp.co.sydatra.base.ebook.license.LicenseRequester;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BannerRenderer;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;
import jp.co.sydatra.base.ebook.util.UrlZipHelper;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.DownloadService;

/**
 * 非同期でコンテンツをダウンロード・サムネイル取得を行うサービスクラス
 *
 */
public class HttpDownloader extends Service {

    /**
     * Static monitor shared by every instance. The wrapper methods below hold it around their
     * NativeMethod4Common calls, so database writes from the two worker threads and from binder
     * callers run one at a time.
     */
    public static final Object lock = new Object();
    /**
     * Created once, on Android O and later, by the first updateNotification call that has
     * notifications enabled, then reused for every notification from this instance.
     */
    public NotificationChannel completedChannel;
    /**
     * Refreshed from LibrarySecretUtils.isLibraryLocked on every main enqueue. While it is true,
     * updateNotification posts no error notification for mode 6.
     */
    public boolean dataSaverOn;
    /**
     * Built by the first progress update and reused afterwards, so notification id 100 is updated
     * in place rather than rebuilt. It is only touched inside the synchronized updateNotification.
     */
    public Notification.Builder progressBuilder;

    /**
     * Handles the "jp.co.sydatra.CONNECTIVITY_CHANGE" action registered in onCreate. A disconnect
     * is only logged. On reconnect, and only when mainThreadPaused was set, it restarts missing or
     * dead threads and reloads saved tasks. Every connected broadcast clears the flag.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isNetworkAvailable()) {
                //Network disconnected
                Log.e("Store", "Network changed. disconnected.");
            } else {
                if (mainThreadPaused) {
                    // A thread is recreated only when its field is null or the thread has ended,
                    // so a live worker is never duplicated. The same check appears in
                    // onStartCommand and enqueueDownload.
                    if (mainThread == null || (mainThread != null && !mainThread.isAlive())) {
                        mainThread = new Thread(null, mainRunnable,
                                "EbookMainDownloaderService");
                        mainThread.start();
                    }

                    if (subThread == null || (subThread != null && !subThread.isAlive())) {
                        subThread = new Thread(null, subRunnable,
                                "EbookSubDownloaderService");
                        subThread.start();
                    }

                    // ネットワークに接続
                    loadSavedTasks();
                }
                // The flag is cleared on every connected broadcast, so later broadcasts neither
                // restart threads nor reload tasks until setMainThreadPaused sets it again.
                mainThreadPaused = false;
            }
        }
    }

    /**
     * Binder returned from onBind. It wraps this service, so clients reach the queues and methods
     * below through it.
     */
    public final IBinder mBinder = new RemoteDownloadService(this);
    /**
     * Priority-1 requests waiting for the main thread. An entry whose url is null or empty is not
     * a real task: the pending checks and counters skip it, and stopMainLoop puts one here.
     */
    public LinkedBlockingQueue<DownloadRequest> mMainTaskQueue = new LinkedBlockingQueue<DownloadRequest>();
    /**
     * Requests of priority 2 and 4, and of any priority other than 1, waiting for the sub thread.
     */
    public LinkedBlockingQueue<DownloadRequest> mSubTaskQueue = new LinkedBlockingQueue<DownloadRequest>();
    /**
     * This class only reads and removes entries here. The cancel paths treat an entry in mode 4 as
     * a running main download and switch it to mode 7.
     */
    public LinkedBlockingQueue<DownloadRequest> mMainTaskStandbyQueue = new LinkedBlockingQueue<DownloadRequest>();
    /**
     * Read only by hasThumbnailTask in this class, which searches it as well as the sub queue.
     */
    public LinkedBlockingQueue<DownloadRequest> mSubTaskStandbyQueue = new LinkedBlockingQueue<DownloadRequest>();

    /**
     * Worker threads running mainRunnable and subRunnable. onCreate, onStartCommand, the network
     * receiver and enqueueDownload replace them once they have ended.
     */
    public Thread mainThread = null;
    public Thread subThread = null;

    /**
     * Set to true by stopMainLoop. The runnables read it through both isMainLoopFinished and
     * isMainLoopActive, which return the same value.
     */
    public boolean mainLoop = false;
    /**
     * When true, the next connected network broadcast restarts dead threads and calls
     * loadSavedTasks.
     */
    public boolean mainThreadPaused = false;
    /**
     * Set by cancelAllTasks and through setSubStopRequested. While it is true, handleResponseBody
     * skips the thumbnail path and size updates.
     */
    public boolean subStop = false;
    /**
     * While true, the main side counts as having one pending task in hasPendingMainTasks and
     * countPendingMainTasks.
     */
    public boolean mainWaiting = false;
    /**
     * Cleared by every enqueueDownload call and set through setServiceRunning. The runnables read
     * it through isMainStopRequested.
     */
    public boolean mainStop = false;
    /**
     * Read under this service's monitor by hasActiveDownloads; any value above zero makes
     * hasPendingSubTasks return true.
     */
    public int mActiveCount = 0;
    public int mUnUsedCount = 0;
    /**
     * True while progress notification id 100 may be showing. It is cleared wherever id 100 is
     * cancelled.
     */
    public boolean notificationFlag = false;
    /**
     * Set after a completion or error notification is posted. It is cleared only when
     * notifications are turned off.
     */
    public boolean notificationSuccess = false;
    /**
     * Latch for one body read in handleDownloadResponse: reset before the read loop, then set once
     * 10240 bytes are counted, so DownloadUrlRunnable starts only once per download.
     * checkHtmlContent also clears it when it fails.
     */
    public boolean fileFlag = false;
    /**
     * Last result written by checkHtmlContent. handleDownloadResponse reads it after each main
     * download to decide whether ResumeUrlRunnable starts. The field is not reset per download.
     */
    public boolean confirmFlag = false;
    /**
     * Guarded by this service's monitor in addListener, removeListener and dispatchEvent, so the
     * set is never changed while an event is being delivered.
     */
    public Set<DownloadListener> mListeners = new HashSet<>();
    /**
     * Read from the "library_download_status" preference, default true, on each main enqueue. When
     * false, updateNotification only clears notifications.
     */
    public boolean downloadNotifyFlag;
    /**
     * Last progress percentage posted. -1 makes the next update post even at 0%.
     */
    public int lastProgress = -1;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Kept so onDestroy can unregister the callback that registerConnectivityCallback added.
     */
    private ConnectivityManager.NetworkCallback connectivityCallback;

    /**
     * Sets mainLoop, puts a request with no url on each queue, then waits in 500 ms steps until
     * both worker threads have ended. The wait has no timeout and blocks the caller, which is why
     * onDestroy runs it on a separate thread. Any exception, including one from a thread field
     * that is still null, ends the method quietly.
     */
    public void stopMainLoop() {

        mainLoop = true;
        try {
            if (mMainTaskQueue.size() <= 0) {
                countPendingSubTasks();
            }

            // A request with a null url is never counted as pending. Putting one on each queue
            // gives a blocked consumer an item to return.
            DownloadRequest req1 = new DownloadRequest();
            req1.setUrl(null);
            mMainTaskQueue.put(req1);

            DownloadRequest req2 = new DownloadRequest();
            req1.setUrl(null);
            mSubTaskQueue.put(req2);

            // The main thread is waited on first, then the sub thread, each checked every 500 ms.
            while (mainThread.isAlive()) {
                Thread.sleep(500);
            }
            while (subThread.isAlive()) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
        }
    }
    /**
     * One runnable instance each for the lifetime of the service. A restarted thread reuses the
     * same object, so any state inside it carries over.
     */
    public Runnable mainRunnable = new DownloadLoop(this);
    public Runnable subRunnable = new DownloadWorker(this);


    @Override
    public IBinder onBind(Intent intent) {
        // The cleanup task is built with the Sync executor type before the binder is returned.
        new CleanupTask(HttpDownloader.this, SequentialTask.ExecutorType.Sync).execute2();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, for later binds. CleanupTask
        // therefore runs only on the first bind after onUnbind has returned true.
        return true;
    }

    /**
     * Starts both workers at once, so requests queued before any start command are consumed.
     * Network watching is set up after the threads start.
     */
    @Override
    public void onCreate() {
        mainThread = new Thread(null, mainRunnable,
                "EbookMainDownloaderService");
        mainThread.start();

        subThread = new Thread(null, subRunnable,
                "EbookSubDownloaderService");
        subThread.start();

        IntentFilter filter = new IntentFilter();
        // The callback is registered before the receiver for the same action, so a broadcast sent
        // in the short gap between them has no receiver.
        registerConnectivityCallback();
        filter.addAction("jp.co.sydatra.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        getApplicationContext().registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * Both network hooks are removed first so no reconnect can restart threads during shutdown.
     * The loops are then stopped on a separate thread because stopMainLoop blocks until both
     * workers end; super.onDestroy runs without waiting for them.
     */
    @Override
    public void onDestroy() {
        if (networkChangeReceiver != null) {
            getApplicationContext().unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        if (connectivityCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(connectivityCallback);
            }
            connectivityCallback = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopMainLoop();
            }
        }).start();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command revives a worker that has ended, but leaves a live one running. The
        // return value is the default start mode from Service.
        if (mainThread == null || (mainThread != null && !mainThread.isAlive())) {
            mainThread = new Thread(null, mainRunnable,
                    "EbookMainDownloaderService");
            mainThread.start();
        }

        if (subThread == null || (subThread != null && !subThread.isAlive())) {
            subThread = new Thread(null, subRunnable,
                    "EbookSubDownloaderService");
            subThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Watches networks that have internet capability and have been validated. transfer.NetworkChangeReceiver
     * is handed the CONNECTIVITY_CHANGE intent. Without a ConnectivityManager, nothing is
     * registered.
     */
    public final void registerConnectivityCallback() {
        // The intent is built even when no ConnectivityManager is available. It is handed to the
        // callback, which uses it for the CONNECTIVITY_CHANGE action.
        Intent connectivityChanged = new Intent("jp.co.sydatra.CONNECTIVITY_CHANGE");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        NetworkRequest networkRequest =
                new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        .build();
        connectivityCallback = new jp.co.sydatra.base.ebook.transfer.NetworkChangeReceiver(this, connectivityChanged);
        cm.registerNetworkCallback(networkRequest, connectivityCallback);
    }

    /**
     * Dropbox 上のコンテンツをダウンロードする。
     */
    public final boolean runMainDownload(DownloadRequest request) {

        boolean ret = false;
        BufferedOutputStream output = null;
        InputStream in = null;

        // タスクステータス更新
        if (request.getPriority() == 1) {
            // Mode 7 is the stop value this class checks before and during transfers. A priority-1
            // request already in mode 7 gets STOP status and a FINISH event, then returns false
            // without reaching the error handling at the end.
            if (request.getMode() == 7) {

                // ステータスを中止に更新
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_STOP.getValue());

                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                return false;
            }

            // The request is marked waiting (mode 2) before the metadata call; it becomes running
            // (mode 4) only after the metadata arrives.
            updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_WAIT.getValue());
            request.setMode(2);
        }

        try {
            // The Dropbox path is the url from its first '/' onward, so "x:/dir/book.pdf" gives
            // "/dir/book.pdf". A url with no '/' makes substring throw a runtime exception, and
            // none of the catch blocks below handle it.
            String refPathDbx = request.getUrl().substring(request.getUrl().indexOf("/"));
            FileMetadata metadata = (FileMetadata) DropboxHelper.getClient().files().getMetadata(refPathDbx);

            // A missing file sets ERROR and fires ERROR, then returns at once, so the five-attempt
            // error write at the end is not reached.
            if (metadata == null) {
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue());
                dispatchEvent(DownloadListener.TaskState.ERROR, request);
                return false;
            }
            // The size comes from the metadata, and updateNotification divides timestamp by it for
            // the progress percentage.
            request.setTotalSize(metadata.getSize());
            dispatchEvent(DownloadListener.TaskState.START, request);

            // The stop check is repeated after the metadata round trip, so a stop requested while
            // that call was running still takes effect before any bytes are written.
            if (request.getPriority() == 1) {

                if (request.getMode() == 7) {

                    // ステータスを中止に更新
                    updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_STOP.getValue());

                    dispatchEvent(DownloadListener.TaskState.FINISH, request);
                    return false;
                }

                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_RUNNING.getValue());
                request.setMode(4);
            }

            dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);

            in = DropboxHelper.getClient().files().download(refPathDbx).getInputStream();
            // The file is opened in append mode with a 512 KiB buffer. The timestamp below counts
            // only the bytes of this transfer, starting from zero.
            output = new BufferedOutputStream(new FileOutputStream(request.getSavePath(), true), 524288);

            final byte[] buffer = new byte[131072];
            int len = 0;
            long timestamp = 0;

            // Reads 128 KiB at a time. A read that returns 0 also ends the loop, and mode 7 is
            // checked after each read, so the chunk in hand when a stop arrives is not written.
            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                if (request.getMode() == 7) {

                    break;
                }

                // Running byte total, published as the timestamp. For example, after three full
                // chunks it is 393216.
                timestamp += len;
                output.write(buffer, 0, len);
                request.setTimestamp(timestamp);

                // ステータス更新
                dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);
            }

            // The streams are closed and set to null here so the finally block does not close them
            // again.
            output.flush();
            output.close();
            output = null;
            in.close();
            in = null;

            // On a stop the partial file is deleted and STOP and FINISH are reported, but true is
            // returned, so the caller sees no error for a cancelled transfer.
            if (request.getMode() == 7) {

                // ステータスを中止に更新
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_STOP.getValue());

                final File f = new File(request.getSavePath());
                f.delete();
                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                return true;
            }
            // サムネイル取得
            final int coverWidth = (int) (DisplayUtils.getSmallDensity() * 200.0F);
            Bitmap coverImage = null;

            // For priority-1 requests the cookie holds the book title, set in enqueueDownload. A
            // title ending in ".zip" skips extracting a cover from the saved file.
            if (request.getCookie().toLowerCase().endsWith(".zip")) {
                coverImage = null;
            } else {
                coverImage = ThumbnailUtil.loadCoverThumbnail(request.getSavePath(), coverWidth);
            }

            // With no extracted cover, a banner is drawn from the cover template with the title.
            // It is tinted with a random one of the five colours in the table, so the same book
            // can get a different tint each time.
            if (coverImage == null) {
                final BannerRenderer renderer = new BannerRenderer(EbookApplication.getAppContext());
                final Random random = new Random();
                final int[] colorTable = new int[]{0x99CC0000, 0x99CCCC00, 0x9900CC00, 0x990000CC, 0x99CC00CC};
                final int tint = colorTable[random.nextInt(colorTable.length)];

                renderer.setBitmapTint(tint);

                renderer.setTitleColor(Color.DKGRAY);
                renderer.setSubtitleColor(Color.DKGRAY);
                renderer.setTargetHeight(coverWidth);
                coverImage = renderer.render(DrawableIds.cover_template, request.getCookie(), null);
            }

            if (coverImage != null) {

                // ファイルに保存
                final String fileName = StoragePaths.generateUniqueName(".jpg");
                final File file = new File(StoragePaths.getThumbnailDir(1), fileName);
                final String path = file.getAbsolutePath();
                final FileOutputStream stream = new FileOutputStream(path);
                // A positive limit turns on two-pass compression that aims the JPEG at about that
                // many bytes; zero or less saves at full quality.
                final long saveSize = AppConfig.limitThumbnailSize;

                if (saveSize > 0) {
                    final int imageQuality = 100;
                    final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                    Bitmap.CompressFormat compressFormat = null;

                    compressFormat = Bitmap.CompressFormat.JPEG;
                    coverImage.compress(compressFormat, imageQuality, oStream);

                    final int imageSize = oStream.size();
                    // Quality scales linearly with limit divided by full-quality size, capped at
                    // 100. For example, a limit of 50000 and a first pass of 200000 bytes give
                    // 50000 * 100 / 200000 = 25.
                    final int limitQuality = Math.min((int) saveSize * imageQuality / imageSize, imageQuality);
                    oStream.close();

                    coverImage.compress(compressFormat, limitQuality, stream);
                } else {
                    Bitmap.CompressFormat compressFormat = null;

                    compressFormat = Bitmap.CompressFormat.JPEG;
                    coverImage.compress(compressFormat, 100, stream);
                }

                stream.flush();
                stream.close();
                // The thumbnail row is keyed by the request status, which is the book id; height
                // is passed before width.
                updateThumbnailRecord(request.getStatus(), path, ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), coverImage.getHeight(), coverImage.getWidth());
                // The bitmap is recycled only after its height and width were read for the record.
                coverImage.recycle();
                // A priority-2 copy makes dispatchEvent skip the notification. Listeners get a
                // thumbnail FINISH that carries only the book id.
                DownloadRequest dummyReq = new DownloadRequest();
                // サムネイル取得完了を通知
                dummyReq.setPriority(2);
                dummyReq.setStatus(request.getStatus());
                dispatchEvent(DownloadListener.TaskState.FINISH, dummyReq);
            }

            // 件数、status更新
            updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_COMPLETED.getValue());

            // ダウンロード済みに変更
            request.setMode(0);

            // 通知送信
            notifyTaskStatus(request);

            // ステータス更新
            dispatchEvent(DownloadListener.TaskState.FINISH, request);
            // Only the full path through completion sets true. Every caught exception leaves it
            // false and falls through to the error handling below.
            ret = true;
        } catch (final DbxException e) {
            e.printStackTrace();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();

            // Only an IOException lowers the connection budget. A Dropbox error or a missing file
            // leaves it unchanged before the reset at the end.
            request.setMaxConnections(request.getMaxConnections() - 1);
        } finally {
            if (output != null) {

                try {
                    output.close();
                } catch (final Exception ex) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (final Exception ex) {
                }
            }
        }

        // A failed priority-1 request writes ERROR up to five times, one second apart, and stops
        // at the first write that succeeds. It then gets mode 6, which updateNotification shows as
        // an error.
        if (!ret) {

            if (request.getPriority() == 1) {

                for (int i = 0; i < 5; i++) {

                    if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue()))
                        break;

                    try {
                        Thread.sleep(1000);
                    } catch (final Exception e) {
                    }
                }

                request.setMode(6);
            }

            dispatchEvent(DownloadListener.TaskState.ERROR, request);
        }

        // The connection budget is reset on every exit that reaches this point. The early returns
        // above skip it.
        request.setMaxConnections(0);
        return ret;
    }

    /**
     * True when the main queue holds at least one entry with a non-empty url, or when mainWaiting
     * is set. Stop markers with no url do not count.
     */
    public boolean hasPendingMainTasks() {

        if (mMainTaskQueue.size() > 0) {

            Object[] keys = mMainTaskQueue.toArray();

            for (int i = 0; i < keys.length; i++) {
                DownloadRequest req = (DownloadRequest) keys[i];

                if (req != null && req.getUrl() != null && req.getUrl().length() > 0)
                    return true;

            }
        }

        if (isMainWaiting())
            return true;
        return false;
    }

    /**
     * Same queue test as hasPendingMainTasks, but on the sub queue, and any active download
     * (mActiveCount above zero) also counts.
     */
    public boolean hasPendingSubTasks() {

        if (mSubTaskQueue.size() > 0) {

            Object[] keys = mSubTaskQueue.toArray();

            for (int i = 0; i < keys.length; i++) {
                DownloadRequest req = (DownloadRequest) keys[i];

                if (req != null && req.getUrl() != null && req.getUrl().length() > 0)
                    return true;

            }
        }

        if (hasActiveDownloads())
            return true;
        return false;
    }

    /**
     * Counts queued entries with a non-empty url and adds one while mainWaiting is set. For
     * example, [A, stop marker, B] with mainWaiting set gives 3.
     */
    public int countPendingMainTasks() {

        Object[] keys = mMainTaskQueue.toArray();
        int size = 0;

        for (int i = 0; i < keys.length; i++) {
            DownloadRequest req = (DownloadRequest) keys[i];

            if (req != null && req.getUrl() != null && req.getUrl().length() > 0) {

                size += 1;
            }
        }

        if (isMainWaiting())
            size += 1;
        return size;
    }

    /**
     * Counts only queued entries with a non-empty url. Unlike hasPendingSubTasks, active downloads
     * are not added.
     */
    public int countPendingSubTasks() {

        Object[] keys = mSubTaskQueue.toArray();
        int size = 0;

        for (int i = 0; i < keys.length; i++) {
            DownloadRequest req = (DownloadRequest) keys[i];

            if (req != null && req.getUrl() != null && req.getUrl().length() > 0) {

                size += 1;
            }
        }

        return size;
    }

    /**
     * タスクリストから削除する。
     *
     */
    public final synchronized void notifyTaskStatus(DownloadRequest request) {

        // Deletes the persisted file "<member>_download_main_task_<title>", or the sub form, so
        // loadSavedTasks will not bring the request back. The request title is the task key from
        // enqueueDownload.
        if (request.getPriority() == 1)
            deleteTempFile(request, taskKeyPrefix("download_main_task"));
        else
            deleteTempFile(request, taskKeyPrefix("download_sub_task"));
    }

    public boolean isMainWaiting() {

        return mainWaiting;
    }

    public boolean hasActiveDownloads() {

        // Reads the count under this service's monitor, the same monitor the synchronized methods
        // here hold.
        synchronized (this) {
            if (mActiveCount > 0)
                return true;
            else
                return false;
        }
    }

    /**
     * タスクの復帰処理
     */
    public final synchronized void loadSavedTasks() {

        // Nothing is restored without a Wi-Fi or mobile connection. A later reconnect broadcast
        // can call this again once mainThreadPaused is set.
        if (!NetworkUtils.isWifiOrMobileConnected())
            return;

        final Context context = EbookApplication.getAppContext();
        final File cacheDir = context.getCacheDir();
        ObjectInputStream ois = null;
        int index = 0;

        try {
            final String mainTaskKey = taskKeyPrefix("download_main_task");
            final String subTaskKey = taskKeyPrefix("download_sub_task");
            // listFiles order is not specified, so which main files fall within the limit is not
            // fixed. A null listing throws inside the try and nothing is loaded.
            final File[] files = cacheDir.listFiles();

            // The two prefixes differ after the member id ("download_..." versus
            // "db_uncompleted_download_..."), so uncompleted-task files never match here. Nothing
            // checks whether a request is already queued, so calling this twice queues it twice.
            for (final File file : files) {
                int mode = 0;

                if (file.getName().startsWith(mainTaskKey)) {

                    // The count is tested before incrementing, so at most 11 main files (index 0
                    // through 10) are re-queued. Files past that are skipped, even expired ones,
                    // and sub files have no limit.
                    if (index > 10)
                        continue;

                    final Calendar cal = Calendar.getInstance();
                    // 86400000 ms is 24 hours. A main file last modified more than a day ago is
                    // read only so that notifyTaskStatus can delete it by title.
                    if ((file.lastModified() + (60 * 60 * 24 * 1000)) < cal.getTimeInMillis()) {
                        // 期限切れのタスクは破棄する
                        mode = -1;
                    } else {
                        mode = 1;
                        index++;
                    }
                } else if (file.getName().startsWith(subTaskKey)) {
                    mode = 2;
                }

                if (mode == 0)
                    continue;

                final DownloadRequest tmpRequest;
                try {
                    ois = new ObjectInputStream(new FileInputStream(file));
                    tmpRequest = (DownloadRequest) ois.readObject();
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (final IOException ex) {
                        }
                        ois = null;
                    }
                    // An unreadable file is skipped and left in place, so it is tried again on
                    // every later load.
                    continue;
                }
                if (tmpRequest != null) {
                    if (mode == 1)
                        mMainTaskQueue.put(tmpRequest);
                    else if (mode == 2)
                        mSubTaskQueue.put(tmpRequest);
                    else if (mode == -1) {
                        notifyTaskStatus(tmpRequest);
                    }
                }

                // Each stream is closed after its file. The finally block closes the last one a
                // second time, which ObjectInputStream tolerates.
                ois.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    public final boolean downloadWithRedirects(final DownloadRequest request) {
        boolean ret;

        // Each call builds its own client with a 60 s connect timeout; every other OkHttp setting
        // keeps its default.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        final OkHttpClient client = clientBuilder.build();

        try {
            // A failed preparation returns at once, so handleDownloadError is not called and the
            // connection budget is not reset.
            if (!prepareTask(request))
                return false;

            while (true) {
                // The host replacement runs again on every pass, so a redirect Location that
                // points at the replaced host is rewritten too.
                request.setUrl(request.getUrl().contains("dl.old-agency.example") ? request.getUrl().replace("dl.old-agency.example", "dl.new-agency.example") : (request.getUrl().contains("auth.old-agency.example") ? request.getUrl().replace("auth.old-agency.example", "auth.new-agency.example") : request.getUrl()));
                final Request.Builder rb = new Request.Builder();
                rb.url(request.getUrl());
                rb.get();

                final Request baseRequest = rb.build();
                request.setFinished(false);
                Request.Builder rb2;
                Request req = addRequestHeaders(baseRequest);

                // コンテンツと同一ファイルの自動復帰処理
                final File file = new File(request.getSavePath());

                // A main request with a file already on disk resumes. The stored size comes from
                // the database by attribute id, because enqueueDownload stores the attribute id in
                // retryCount.
                if (request.getPriority() == 1 && file.exists()) {

                    final long contentLength = getFileSize(request.getRetryCount());
                    final long length = file.length();

                    // For example, a 500000-byte local file adds "Range: bytes=500000-".
                    req = addRangeHeader(req, length);

                    // Equal sizes mean the file is already complete, so no request is sent. HTML
                    // content there is deleted and reported as mode 8; anything else finishes
                    // through finishCompletedTask.
                    if (contentLength <= length && contentLength == length) {

                        if (isHtmlFile(request.getSavePath())) {

                            new File(request.getSavePath()).delete();
                            updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue());

                            request.setMode(8);
                            dispatchEvent(DownloadListener.TaskState.ERROR, request);
                            return false;
                        } else {

                            request.setTotalSize(contentLength);
                            request.setTimestamp(contentLength);

                            dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);

                            request.setTimestamp(contentLength);

                            // 通知送信
                            notifyTaskStatus(request);

                            return finishCompletedTask(request);
                        }
                    }
                }

                // A main request stopped before the request goes out is marked CANCEL and returns
                // false without handleDownloadError.
                if (request.getPriority() == 1) {
                    if (request.getMode() == 7) {

                        // ステータスをキャンセルに更新
                        updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_CANCEL.getValue());

                        return false;
                    }
                    updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_RUNNING.getValue());
                    request.setMode(4);

                    // When download auth is on and a token is obtained, it is added as a Cookie
                    // header; without a token the request goes out without it.
                    if (AppConfig.downloadAuth) {

                        final DownloadService downloadService = new DownloadService();
                        if (downloadService.getAuthToken(request.getUrl(), null)) {
                            rb2 = req.newBuilder();
                            rb2.addHeader("Cookie", "X-Kinoppy-Contents-Token=" + downloadService.getDownloadToken());
                            req = rb2.build();
                        }
                    }
                }

                dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);

                final Response response = client.newCall(req).execute();
                // Main requests go to handleDownloadResponse, which handles Range, HTML bodies and
                // zip files. All other priorities go to handleResponseBody.
                if (request.getPriority() == 1)
                    ret = handleDownloadResponse(response, request);
                else
                    ret = handleResponseBody(response, request);

                if (!ret) {
                    final int statusCode = response.code();

                    // リダイレクト
                    if (statusCode >= 300 && statusCode <= 307 && statusCode != 306 && statusCode != 304) {
                        final String location = response.header("Location");
                        request.setFinished(true);
                        request.setUrl(location);

                        if (!request.isFinished())
                            break;
                        continue;
                    }
                }

                // The persisted file is deleted for success and for a failure that is not a
                // redirect alike, so loadSavedTasks does not bring back a failed task.
                notifyTaskStatus(request);
                break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ret = false;
        }

        // Any failure, whether from a handler or an exception, is finished by handleDownloadError.
        // That writes ERROR or DLFAILED and fires ERROR.
        if (!ret) {
            handleDownloadError(request);
        }

        request.setMaxConnections(0);
        return ret;
    }

    /**
     * Reads up to the first 30 bytes, upper-cases them, and looks for "<HTML" or "<!DOCTYPE HTML".
     * For example, "<!doctype html>..." matches. An empty file gives false, a missing file throws
     * FileNotFoundException, and a shorter file is checked with the unread bytes left as zero.
     */
    public final boolean isHtmlFile(final String filePath) throws IOException {

        boolean result = false;
        final FileInputStream fis = new FileInputStream(filePath);
        final byte[] head_bytes = new byte[30];

        if (fis.read(head_bytes) != -1) {
            final String head_string = (new String(head_bytes, "UTF-8")).toUpperCase();

            if (head_string.indexOf("<HTML") != -1
                    || head_string.indexOf("<!DOCTYPE HTML") != -1) {
                result = true;
            }
        }

        fis.close();
        return result;
    }

    /**
     * Returns the size stored in the database for the attribute id. Callers compare it with the
     * local file length to decide whether to resume.
     */
    public final long getFileSize(int attributeId) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            return syno.getFileSize(attributeId, null);
        }
    }

    public final boolean handleResponseBody(final Response response, final DownloadRequest request) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            final int statusCode = response.code();

            // The HTTP status code is kept on the request through setState.
            request.setState(statusCode);

            if (response.isSuccessful()) {
                final File file = new File(request.getSavePath());

                // The total counts bytes already on disk plus the body length, because the body is
                // appended. An unknown length (-1) makes the total one less than the existing file
                // length.
                request.setTotalSize(response.body().contentLength() + file.length());
                in = new BufferedInputStream(response.body().byteStream());
                out = new BufferedOutputStream(new FileOutputStream(request.getSavePath(), true), 262144);

                final byte[] buffer = new byte[65536];
                int len = 0;
                long timestamp = file.length();

                while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                    if (request.getMode() == 7) {
                        break;
                    }
                    timestamp += (long) len;
                    out.write(buffer, 0, len);

                    request.setTimestamp(timestamp);

                    // ダウンロード状況の更新
                    dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);
                }

                out.flush();
                out.close();
                out = null;
                in.close();
                in = null;

                // Thumbnail fields are written only for a real book id and while subStop is clear.
                // Priority 2 compares with any previous thumbnail: if the old file's length
                // differs from a non-zero new total, the update flag is raised, and an old file at
                // a different path is deleted. Priority 4 always raises the flag.
                if (request.getStatus() > 0 && !subStop) {

                    if (request.getPriority() == 2) {

                        final String savePath = getThumbnailPath(request.getStatus());
                        final File file2 = new File(savePath);

                        if (file2.exists()) {

                            if (file2.length() != request.getTotalSize() && request.getTotalSize() != 0)
                                updateThumbnailFlag(request.getStatus());

                            if (!savePath.equals(request.getSavePath())) {
                                file2.delete();
                            }
                        }

                        // A failed path write is recorded as a DBERROR thumbnail status;
                        // processing continues and still ends as DLCOMPLETED.
                        if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                        }
                    } else if (request.getPriority() == 4) {
                        updateThumbnailFlag(request.getStatus());

                        if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                        }
                    }
                }

                if (!subStop) {
                    // Image dimensions are read from the saved file and stored height first, as
                    // updateThumbnailRecord expects.
                    final Point size = ThumbnailUtil.getImageSize(request.getSavePath());
                    updateThumbnailRecord(request.getStatus(), request.getSavePath(), ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), size.y, size.x);
                }

                updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DLCOMPLETED.getValue());
                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                return true;
            }

            // Any other failure returns false. A 404 also sets thumbnail status NON and places the
            // not-found text in the userAgent field, which handleDownloadError treats as the error
            // message.
            if (statusCode != 416) {
                if (statusCode == 404) {
                    updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_NON.getValue());

                    request.setUserAgent(getString(StringResourceIds.download_error_filenotfound));
                }
                return false;
            }

            // A 416 is handled as if the file were already complete: paths and flags are updated
            // as above, but the image size is not recorded.
            if (request.getStatus() > 0 && !subStop) {

                if (request.getPriority() == 2) {
                    if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                        updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                    }
                } else if (request.getPriority() == 4) {
                    updateThumbnailFlag(request.getStatus());

                    if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                        updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                    }
                }
            }

            if (!subStop)
                updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DLCOMPLETED.getValue());

            dispatchEvent(DownloadListener.TaskState.FINISH, request);
            return true;
        } catch (final SocketTimeoutException e) {
            request.setMaxConnections(request.getMaxConnections() - 1);
            return false;
        } catch (final SocketException e) {
            // A socket error while the request is in mode 7 finishes the thumbnail as on success
            // and zeroes the budget. Any other socket error only lowers the budget.
            if (request.getMode() == 7) {

                if (request.getStatus() > 0 && !subStop) {

                    if (request.getPriority() == 2) {

                        final String savePath = getThumbnailPath(request.getStatus());
                        final File file2 = new File(savePath);

                        if (file2.exists()) {

                            if (file2.length() != request.getTotalSize() && request.getTotalSize() != 0)
                                updateThumbnailFlag(request.getStatus());

                            if (!savePath.equals(request.getSavePath())) {
                                file2.delete();
                            }
                        }

                        if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                        }
                    } else if (request.getPriority() == 4) {
                        updateThumbnailFlag(request.getStatus());

                        if (!updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.getValue());
                        }
                    }
                }

                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                request.setMaxConnections(0);
            } else {
                request.setMaxConnections(request.getMaxConnections() - 1);
            }
            return false;
        } catch (final SSLPeerUnverifiedException e) {
            // An unverified certificate puts the SSL error text into the userAgent field for
            // handleDownloadError to keep.
            request.setUserAgent(getString(StringResourceIds.download_error_ssl));
            return false;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {

                try {
                    out.close();
                } catch (final Exception ex) {
                }
            }

            if (in != null) {

                try {
                    in.close();
                } catch (final Exception ex) {
                }
            }
        }
    }

    public final String getThumbnailPath(int status) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // Path of the current thumbnail for the book id. handleResponseBody compares it with
            // the new file.
            final String title = syno.getThumbnailPath(status, null);
            return title;
        }
    }

    public final boolean updateThumbnailFlag(int status) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // Raises the thumbnail update flag and the book revision for the book id.
            return syno.updateThumbnailUPDflagAndBookRevision(status, null);
        }
    }

    public final boolean updateThumbnailPath(int status, String filePath) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            final boolean ret = syno.updateThumbnailPath(status, filePath, 0, true, null);
            return ret;
        }
    }

    public final boolean prepareTask(final DownloadRequest request) {

        // Main requests: a request already in mode 7 is marked CANCEL and rejected; otherwise it
        // is marked WAIT and mode 2.
        if (request.getPriority() == 1) {

            if (request.getMode() == 7) {

                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_CANCEL.getValue());
                return false;
            }
            updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_WAIT.getValue());
            request.setMode(2);
        } else if (request.getPriority() == 2 || request.getPriority() == 4) {
            final String programId;
            synchronized (lock) {
                final NativeMethod4Common syno = NativeMethod4Common.instance;
                programId = syno.getProgramId(request.getStatus(), null);
            }
            // A thumbnail save path must contain "<bookId>_<programId>". For example, book 42 with
            // program id "P7" needs "42_P7" somewhere in the path, or the request is dropped
            // without any status change.
            final String key = request.getStatus() + "_" + programId;

            if (request.getSavePath().indexOf(key) == -1) {
                return false;
            }
            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DLRUNNING.getValue());
        }

        // A null member id is treated as "", so requests saved with a null referer (stored as "")
        // still pass while nobody is logged in.
        String memberId = LoginInfo.getMemberId() != null ? LoginInfo.getMemberId() : "";

        // Requests persisted under another account are rejected after the status writes above, and
        // no START event is fired for them.
        if (!memberId.equalsIgnoreCase(request.getReferer())) {
            return false;
        }

        dispatchEvent(DownloadListener.TaskState.START, request);
        return true;
    }

    /**
     * Builds "<appName>/<appVerison>", followed by " <osName>/<osVersion> <model>" unless
     * headerSpecialize is set.
     */
    public final String buildUserAgent() {

        final StringBuilder ret = new StringBuilder();
        ret.append(NetConfig.appName);
        ret.append("/");
        ret.append(NetConfig.appVerison);

        if (!NetConfig.headerSpecialize) {
            ret.append(" ");
            ret.append(NetConfig.osName);
            ret.append("/");
            ret.append(NetConfig.osVersion);
            ret.append(" ");
            ret.append(NetConfig.model);
        }

        return ret.toString();
    }

    public final boolean finishCompletedTask(final DownloadRequest request) {

        // Up to five COMPLETED writes, one second apart, stopping at the first success. The result
        // is ignored and the method returns true either way.
        for (int i = 0; i < 5; i++) {

            if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_COMPLETED.getValue()))
                break;
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
            }
        }
        final boolean ret = true;
        // DOWNLOADING fires before mode 0 is set, so updateNotification can show the full progress
        // bar before the completion notice replaces it.
        dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);
        request.setMode(0);

        // ステータス更新
        dispatchEvent(DownloadListener.TaskState.FINISH, request);
        return ret;
    }

    public final boolean updateFileSize(int attributeId, long filesize) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // The database result is ignored, so this always returns true.
            syno.updateFileSize(attributeId, filesize, true, null);
            return true;
        }
    }

    /**
     * ダウンロード中のレスポンスを処理する。
     */
    public final boolean handleDownloadResponse(final Response response, final DownloadRequest request) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        // The original save path is captured before any zip extraction changes it, so the
        // runnables always get the downloaded file's path.
        String urlPath = request.getSavePath();

        try {
            final int statusCode = response.code();

            request.setState(statusCode);

            // 416 means the Range start is at or past the end, so the local copy is taken as
            // complete. Any other failure code returns false for downloadWithRedirects to check
            // for a redirect.
            if (!response.isSuccessful()) {
                if (statusCode != 416) {
                    if (statusCode == 404)
                        request.setUserAgent(getString(StringResourceIds.download_error_filenotfound));
                    return false;
                }

                // キャンセルチェック
                if (request.getMode() == 7) {
                    dispatchEvent(DownloadListener.TaskState.FINISH, request);
                    return true;
                }

                // A non-HTML file is finished without a body: RetryUrlRunnable starts on the
                // original path, a zip is replaced by its first extracted file, and COMPLETED is
                // written up to five times.
                if (!isHtmlFile(request.getSavePath())) {

                    Thread t = new Thread(new RetryUrlRunnable(this, urlPath));
                    t.start();

                    final File file2 = new File(request.getSavePath());
                    request.setTotalSize(request.getTotalSize());
                    request.setTimestamp(file2.length());

                    if (request.getSavePath().endsWith(".zip")) {
                        final UrlZipHelper zipHelper = new UrlZipHelper();
                        // When extraction returns a name, the archive is deleted and the request
                        // points at the extracted file. Otherwise the zip stays as the saved file.
                        final String zipName = zipHelper.extractFirstFile(request.getSavePath());

                        if (zipName != null && zipName.length() > 0) {
                            new File(request.getSavePath()).delete();
                            request.setSavePath(zipName);
                        }
                    }

                    for (int i = 0; i < 5; i++) {

                        if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_COMPLETED.getValue()))
                            break;

                        // This sleep is not wrapped, so an interrupt here jumps to the generic
                        // catch and returns false.
                        Thread.sleep(1000);
                    }
                    request.setMode(0);

                    // ステータス更新
                    dispatchEvent(DownloadListener.TaskState.FINISH, request);
                    return true;
                }

                // An HTML body counts as an error page. Up to five ERROR writes are tried; the
                // file is deleted only if a write succeeds, and mode 8 with ERROR is reported
                // either way.
                int i = 0;

                while (true) {
                    if (i >= 5) {
                        request.setMode(8);
                        dispatchEvent(DownloadListener.TaskState.ERROR, request);
                        return false;
                    }

                    if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue())) {
                        new File(request.getSavePath()).delete();
                        request.setMode(8);
                        dispatchEvent(DownloadListener.TaskState.ERROR, request);
                        return false;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (final Exception ex) {
                    }

                    i++;
                }
            }

            final File file = new File(request.getSavePath());

            // A 200 with bytes already on disk means the whole file was sent rather than a range,
            // so the old bytes are deleted instead of being appended to.
            if (statusCode == 200 && file.length() > 0) {

                file.delete();
            }

            // -1 means the length is unknown. For example, resuming at 500000 with a 548576-byte
            // 206 body gives a total of 1048576.
            final long contentLength = response.body().contentLength();
            request.setTotalSize(contentLength + file.length());

            // Only the incoming body is checked against free space. A shortfall cancels every
            // queued main and sub task, not just this one.
            if (!hasEnoughStorage(Long.valueOf(contentLength))) {
                cancelAllTasks();

                request.setMode(6);
                request.setUserAgent(getString(StringResourceIds.download_error_strage));
                dispatchEvent(DownloadListener.TaskState.ERROR, request);
                request.setMaxConnections(0);
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue());
                return false;
            }

            in = new BufferedInputStream(response.body().byteStream());
            out = new BufferedOutputStream(new FileOutputStream(request.getSavePath(), true), 524288);
            final byte[] buffer = new byte[131072];

            int len = 0;
            long timestamp = file.length();

            request.setTotalSize(request.getTotalSize());
            // Reset per download so the 10 KB trigger below fires once for this file.
            fileFlag = false;

            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                if (request.getMode() == 7) {
                    break;
                }

                timestamp += len;
                out.write(buffer, 0, len);
                request.setTimestamp(timestamp);

                // ダウンロード状況の更新
                dispatchEvent(DownloadListener.TaskState.DOWNLOADING, request);

                // 10KB 受信した時点で一度だけ書き出して後続処理を開始する
                if (!fileFlag && timestamp >= 10240) {
                    // The count includes bytes already on disk. A resume that starts at 10240
                    // bytes or more fires after its first chunk, and the flush makes the head of
                    // the file readable first.
                    fileFlag = true;
                    out.flush();
                    Thread t = new Thread(new DownloadUrlRunnable(this, urlPath));
                    t.start();
                }
            }

            out.flush();
            out.close();
            out = null;
            in.close();
            in = null;

            // confirmFlag is set by checkHtmlContent. It is true for URLs without
            // AppConfig.extension, or when LicenseRequester returns 0. ResumeUrlRunnable
            // starts only while it is false.
            if (!confirmFlag) {
                // The runnable gets the original path, not the extracted zip name.
                Thread t = new Thread(new ResumeUrlRunnable(this, urlPath));
                t.start();
            }

            // After a stop the status becomes CANCEL, but the file size is still written below
            // before FINISH is returned as true.
            if (request.getMode() == 7) {
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_CANCEL.getValue());
            }

            // Stores the computed total under the attribute id (held in retryCount). The resume
            // check in downloadWithRedirects later compares against this value.
            updateFileSize(request.getRetryCount(), request.getTotalSize());

            // キャンセルチェック
            if (request.getMode() == 7) {
                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                return true;
            }

            // Same finishing steps as the 416 branch, except the timestamp is set to the bytes
            // counted in this session.
            if (!isHtmlFile(request.getSavePath())) {

                if (request.getSavePath().endsWith(".zip")) {
                    final UrlZipHelper zipHelper = new UrlZipHelper();
                    final String zipName = zipHelper.extractFirstFile(request.getSavePath());

                    if (zipName != null && zipName.length() > 0) {
                        new File(request.getSavePath()).delete();
                        request.setSavePath(zipName);
                    }
                }

                request.setTimestamp(timestamp);
                for (int i = 0; i < 5; i++) {

                    if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_COMPLETED.getValue()))
                        break;

                    // An interrupt here also lands in the generic catch and returns false.
                    Thread.sleep(1000);
                }
                request.setMode(0);

                // ステータス更新
                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                return true;
            }

            // Same HTML error handling as the 416 branch: the file is deleted only after a
            // successful ERROR write.
            int i = 0;

            while (true) {
                if (i >= 5) {
                    request.setMode(8);
                    dispatchEvent(DownloadListener.TaskState.ERROR, request);
                    return false;
                }

                if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue())) {
                    new File(request.getSavePath()).delete();
                    request.setMode(8);
                    dispatchEvent(DownloadListener.TaskState.ERROR, request);
                    return false;
                }

                try {
                    Thread.sleep(1000);
                } catch (final Exception ex) {
                }

                i++;
            }
        } catch (final SocketTimeoutException e) {
            // A timeout lowers the budget. While some budget remains, mode 7 is set briefly so
            // updateNotification clears progress id 100, then mode 1 marks the request queued
            // again.
            request.setMaxConnections(request.getMaxConnections() - 1);

            if (request.getMaxConnections() > 0) {
                request.setMode(7);
                updateNotification(request);
                request.setMode(1);
            }
            return false;
        } catch (final SocketException e) {
            // キャンセルチェック
            if (request.getMode() == 7) {

                // A socket error after a stop is reported as a cancel and zeroes the budget, so no
                // further attempt follows.
                updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_CANCEL.getValue());

                dispatchEvent(DownloadListener.TaskState.FINISH, request);
                request.setMaxConnections(0);
            } else {
                // Other socket errors follow the timeout rule: the budget is lowered and the
                // progress notification is cleared while some budget remains.
                request.setMaxConnections(request.getMaxConnections() - 1);

                if (request.getMaxConnections() > 0) {
                    request.setMode(7);
                    updateNotification(request);
                    request.setMode(1);
                }
            }
            return false;
        } catch (final SSLPeerUnverifiedException e) {
            // The SSL text goes into the userAgent field, where handleDownloadError keeps it as
            // the message instead of the generic one.
            request.setUserAgent(getString(StringResourceIds.download_error_ssl));
            return false;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (final Exception ex) {
                }

            if (in != null)
                try {
                    in.close();
                } catch (final Exception ex) {
                }
        }
    }

    public final String getBookTitle(int status) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // Title for the book id. enqueueDownload and handleDownloadError put it in the cookie
            // field used by notifications and banners.
            final String title = syno.getBookTitle(status, null);
            return title;
        }
    }

    public final boolean updateThumbnailRecord(int status, String path, int deviceType, int height, int width) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // Writes path, device type, height and width for the book id's thumbnail, in that
            // parameter order.
            final boolean ret = syno.updateThumbnail(status, path, deviceType, height, width, true, null);
            return ret;
        }
    }

    public final boolean updateThumbnailStatus(int status, int thumbnailStatus) {

        synchronized (lock) {
            final NativeMethod4Common syno = NativeMethod4Common.instance;
            // Sets one of the ThumbnailStatus values for the book id.
            final boolean ret = syno.updateThumbnailStatus(status, thumbnailStatus, true, null);
            return ret;
        }
    }

    public final boolean handleDownloadError(final DownloadRequest request) {

        // Main requests get up to five ERROR writes one second apart, then mode 6. The generic
        // error text is added only when no handler left a specific message.
        if (request.getPriority() == 1) {

            for (int i = 0; i < 5; i++) {

                if (updateDownloadStatus(request.getTitle(), DownloadStatus.DL_STATUS_ERROR.getValue()))
                    break;

                try {
                    Thread.sleep(1000);
                } catch (final Exception e) {
                }
            }

            request.setMode(6);

            if (request.getUserAgent() == null || request.getUserAgent().length() == 0) {

                request.setUserAgent(getString(StringResourceIds.download_error));
            }
        } else if (request.getPriority() == 2 || request.getPriority() == 4) {

            // Thumbnail requests get a generated cover built from the book title as a placeholder.
            // Its size is recorded only if a path was returned, and the status ends as DLFAILED
            // either way.
            final ThumbnailUtil thumbnailUtil = new ThumbnailUtil();
            request.setCookie(getBookTitle(request.getStatus()));
            final String savePath = thumbnailUtil.saveCoverImage(request.getStatus(), request.getCookie(), "");

            if (savePath != null && savePath.length() > 0) {
                final Point size2 = ThumbnailUtil.getImageSize(savePath);
                updateThumbnailRecord(request.getStatus(), savePath, ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), size2.y, size2.x);
            }

            updateThumbnailStatus(request.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.getValue());
        }

        // ステータス更新
        dispatchEvent(DownloadListener.TaskState.ERROR, request);
        // Always returns true. For a priority-1 request, the ERROR event with mode 6 also posts
        // the error notification.
        return true;
    }

    /**
     * 書籍のコンテンツダウンロードタスクを登録し、タスクIDを返す。
     */
    public String startBookDownload(int status) {

        // Zero or negative book ids are rejected before any database call.
        if (status <= 0)
            return null;

        final NativeMethod4Common syno = NativeMethod4Common.instance;
        final BookAttribute bookAttribute = (BookAttribute) syno.getBookAttribute(status, null);
        final String itemId = syno.getItemId(status, null);
        String url;

        // Only the first download URL is used. With none, an empty url still goes through path
        // building and enqueueing.
        if (bookAttribute.getDownloadUrlArray().length > 0)
            url = bookAttribute.getDownloadUrlArray()[0];
        else
            url = "";

        // The encrypt flag is turned on and saved when the URL ends with
        // AppConfig.extension. It is never turned off here.
        if (!bookAttribute.isEncryptFlag() && url.endsWith(AppConfig.extension)) {
            bookAttribute.setEncryptFlag(true);
            syno.updateAttribute(bookAttribute, true, null);
        }

        // "read-" urls are passed through UrlZipHelper, which supplies the url actually
        // downloaded.
        if (url.startsWith("read-")) {
            final UrlZipHelper urlHelper = new UrlZipHelper();
            urlHelper.setUrl(url);
            url = urlHelper.getUrl();
        }

        final DownloadManager pathBuilder = new DownloadManager();
        final String savePath = DownloadManager.buildFilePath(url, bookAttribute.getFormat(), bookAttribute.isEncryptFlag(), itemId);
        // Content download urls are rebuilt with the item id. The request is queued as priority 1,
        // with retry support and the current member as referer, and ahead of older main tasks.
        final String taskKey = enqueueDownload(pathBuilder.isContentDownloadUrl(url) ? pathBuilder.buildDownloadUrl(url, itemId) : url, savePath, 1, status,
                bookAttribute.getAttributeId(), true, null, LoginInfo.getMemberId(), true);

        // enqueueDownload always returns a new UUID, so null comes back here only if that key were
        // empty.
        if (taskKey != null && taskKey.length() != 0)
            return taskKey;
        return null;
    }

    /**
     * Keeps notifications in step with a main request's mode: 0 is completion, 6 is error, 7
     * clears progress, anything else shows progress. With downloadNotifyFlag off, it only clears
     * the progress notification. The enqueuing thread and the download loop both call it, so it holds
     * this service's lock (its progress builder is shared).
     */
    public final synchronized void updateNotification(DownloadRequest request) {

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (!downloadNotifyFlag) {

            // Turning notifications off removes only progress id 100. Completion and error
            // notifications already posted stay.
            if (notificationFlag) {

                manager.cancel(100);
                notificationFlag = false;
            }

            if (notificationSuccess) {

                notificationSuccess = false;
            }
            return;
        }

        final String channelId;

        // On O and later, a low-importance channel without vibration, lights or badge is used.
        // Older versions ignore the empty channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "dlcompleted_notify";

            if (completedChannel == null) {
                String channelName = "\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u5b8c\u4e86\u901a\u77e5";

                completedChannel = new NotificationChannel("dlcompleted_notify", channelName, NotificationManager.IMPORTANCE_LOW);
                completedChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                completedChannel.enableVibration(false);
                completedChannel.enableLights(false);
                completedChannel.setShowBadge(false);
                manager.createNotificationChannel(completedChannel);
            }
        } else {
            channelId = "";
        }

        Notification.Builder builder = null;

        switch (request.getMode()) {
            case 0:

                // Books that LibrarySecretUtils reports as secret get no completion notice, and
                // any progress notification for them is left as it is.
                if (LibrarySecretUtils.isBookSecret(request.getStatus()))
                    break;

                builder = createNotificationBuilder(channelId);
                builder.setSmallIcon(DrawableIds.ic_notice);
                builder.setColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), ColorRes.notification_back));
                builder.setContentTitle(request.getCookie());
                builder.setContentText(getString(StringResourceIds.download_complete));
                manager.cancel(100);
                notificationFlag = false;

                // 通知送信
                manager.notify(request.getStatus(), builder.build());
                notificationSuccess = true;
                break;

            case 6:
                int string = StringResourceIds.download_error;

                // Requests with a "db:" url show the Dropbox-specific error text instead of the
                // generic one.
                if(request.getUrl() != null && request.getUrl().startsWith("db:"))
                    string = StringResourceIds.download_error_dropbox;

                // Errors are suppressed while the library is locked or the book is secret. In that
                // case progress id 100 also stays until something else clears it.
                if(!dataSaverOn && !LibrarySecretUtils.isBookSecret(request.getStatus())) {
                    builder = createNotificationBuilder(channelId);
                    builder.setSmallIcon(DrawableIds.ic_notice);
                    builder.setContentTitle(request.getCookie());
                    builder.setContentText(getString(string));

                    manager.cancel(100);
                    notificationFlag = false;

                    manager.notify(101, builder.build());
                    notificationSuccess = true;
                }

                break;

            case 7:
                manager.cancel(100);
                notificationFlag = false;
                break;

            default:
                if(LibrarySecretUtils.isBookSecret(request.getStatus()))
                    break;
                int progress = 0;

                if (request.getTotalSize() > 0) {
                    // Percentage of bytes done. For example, 524288 of 2097152 gives 25. An
                    // unknown or zero total shows 0 and resets lastProgress.
                    progress = (int) ((request.getTimestamp() * 100) / request.getTotalSize());
                } else {
                    lastProgress = -1;
                    progress = 0;
                }

                // The notification is reposted only when the percentage changes, so one download
                // posts at most 101 times. lastProgress is shared by all requests.
                if (lastProgress != progress) {
                    lastProgress = progress;

                    if (progressBuilder == null) {
                        progressBuilder = createNotificationBuilder(channelId);
                        progressBuilder.setOngoing(true);
                        progressBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                        progressBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.ic_launcher));
                        progressBuilder.setColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), ColorRes.main));
                        progressBuilder.setOnlyAlertOnce(true);
                    }
                    progressBuilder.setContentTitle(request.getCookie());
                    progressBuilder.setContentText(formatProgress(request));
                    progressBuilder.setProgress(100, progress, false);

                    // 通知送信
                    manager.notify(100, progressBuilder.build());
                }
                notificationFlag = true;
                break;
        }
    }

    public static String formatProgress(final DownloadRequest request) {

        // Bytes become megabytes cut to two decimals: multiplied by 100, integer-divided by
        // 1048576, then divided by 100.0. For example, 1572864 gives "1.5MB" and 10485760 gives
        // "10.0MB".
        return request.getTimestamp() * 100L / 1048576L / 100.0F + "MB / "
                + request.getTotalSize() * 100L / 1048576L / 100.0F + "MB";
    }

    public final Notification.Builder createNotificationBuilder(String channelId) {
        final Intent intent = new Intent(this, EbookApplication.getInstance().getMainActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this service share
        // one PendingIntent that opens the main activity with CLEAR_TOP.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new Notification.Builder(getApplicationContext(), channelId);
        else
            builder = new Notification.Builder(getApplicationContext());

        // Every builder auto-cancels when tapped and is stamped with the current time.
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        return builder;
    }

    public final boolean hasEnoughStorage(final Long contentLength) {

        // Compares body length plus 5242880 bytes with free space. For example, a 103809024-byte
        // body needs 109051904 free, so 104857600 free gives false. An unknown length of -1 needs
        // one byte under 5 MB.
        final Long freeSize = DeviceUtil.getAvailableStorage();

        // 5MB の余裕を残す
        if (Long.valueOf(contentLength.longValue() + 5242880L) <= freeSize)
            return true;
        else
            return false;
    }

    public final synchronized LinkedBlockingQueue<DownloadRequest> getUncompletedQueue(int priority) {

        // Priority 1 loads main uncompleted files; any other value, such as the 3 used by
        // retryUncompletedTasks, loads the sub files.
        if (priority == 1)
            return load(taskKeyPrefix("db_uncompleted_download_main_task"));

        return load(taskKeyPrefix("db_uncompleted_download_sub_task"));
    }

    /**
     * Main entries are removed from the queue, their persisted files deleted, set to CANCEL and
     * mode 7, and FINISH is fired. Stop markers in the queue are processed the same way.
     */
    public void cancelAllTasks() {
        DownloadRequest req;
        final Object[] keys = mMainTaskQueue.toArray();

        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                req = (DownloadRequest) keys[i];
                mMainTaskQueue.remove(req);
                notifyTaskStatus(req);
                updateDownloadStatusByBookId(req.getStatus(), DownloadStatus.DL_STATUS_CANCEL.getValue());
                req.setMode(7);
                dispatchEvent(DownloadListener.TaskState.FINISH, req);
            }
        }

        final Object[] tasks = mSubTaskQueue.toArray();

        if(tasks != null && tasks.length > 0) {

            // Sub entries are handled from the newest to the oldest. Each persisted file is
            // deleted and the thumbnail marked DLFAILED.
            for(int i = tasks.length - 1; i >= 0; i--) {

                req = (DownloadRequest) tasks[i];
                mSubTaskQueue.remove(req);
                notifyTaskStatus(req);
                updateThumbnailStatus(req.getStatus(), ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.getValue());
            }
        }

        // clear also drops entries added after the snapshot above, without deleting their files or
        // updating their status.
        mSubTaskQueue.clear();
        // subStop stays set after this; only setSubStopRequested clears it, and until then
        // thumbnail path updates are skipped.
        subStop = true;

        final Object[] standby = mMainTaskStandbyQueue.toArray();

        if (standby != null) {
            for (int i = 0; i < standby.length; i++) {
                req = (DownloadRequest) standby[i];

                // A standby main request in mode 4 is running. Setting mode 7 makes its read loop
                // stop at the next chunk.
                if (req.getMode() == 4) {
                    req.setMode(7);
                }
            }
        }
    }

    /**
     * 保存しておいたタスクの復帰処理
     */
    public final LinkedBlockingQueue<DownloadRequest> load(final String prefix) {
        final Context context = EbookApplication.getAppContext();
        final File cacheDir = context.getCacheDir();
        ObjectInputStream ois = null;

        try {
            // Every cache file whose name starts with the prefix is read. Any exception, including
            // one bad file, returns null rather than a partial queue.
            final File[] files = cacheDir.listFiles();
            final LinkedBlockingQueue<DownloadRequest> map = new LinkedBlockingQueue<DownloadRequest>();

            for (final File f : files) {
                if (f.getName().startsWith(prefix)) {
                    ois = new ObjectInputStream(new FileInputStream(f));
                    final DownloadRequest request = (DownloadRequest) ois.readObject();

                    // リクエストをマップに追加
                    if (request != null) {
                        map.put(request);
                    }

                    ois.close();
                }
            }

            return map;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    public void retryUncompletedTasks() {
        DownloadRequest request = null;
        // Each saved main request gets its save path written back by attribute id.
        // persistUncompletedMainTask then deletes its uncompleted file, and because updateFilePath
        // always returns true, every file is deleted.
        LinkedBlockingQueue<DownloadRequest> keyValuesMainContents = getUncompletedQueue(1);

        while (true) {

            // A null queue (failed load) or an empty queue ends the loop at once.
            if (keyValuesMainContents != null && keyValuesMainContents.size() != 0) {
                request = keyValuesMainContents.poll();

                if (request != null) {
                    if (updateFilePath(request.getRetryCount(), request.getSavePath())) {
                        persistUncompletedMainTask(request);
                    }
                } else
                    break;
            } else
                break;
        }

        // Sub requests write the thumbnail path by book id. Their uncompleted files are deleted
        // only when that write succeeds, so a failure leaves them for the next retry.
        LinkedBlockingQueue<DownloadRequest> keyValuesSubContents = getUncompletedQueue(3);

        while (true) {

            if (keyValuesSubContents != null && keyValuesSubContents.size() != 0) {
                request = keyValuesSubContents.poll();

                if (request != null) {
                    if (updateThumbnailPath(request.getStatus(), request.getSavePath())) {
                        persistUncompletedMainTask(request);
                    }
                } else
                    break;
            } else
                break;
        }
    }

    public final boolean updateFilePath(int attributeId, String filePath) {

        synchronized (lock) {
            NativeMethod4Common syno = NativeMethod4Common.instance;
            // The database result is ignored, so this always returns true.
            syno.updateFilePath(attributeId, filePath, true, null);
            return true;
        }
    }

    public final boolean updateDownloadStatus(String title, int status) {

        synchronized (lock) {
            NativeMethod4Common syno = NativeMethod4Common.instance;
            // The row is found by task key (the request title), which enqueueDownload stores
            // through updateTaskId. Callers retry up to five times when this returns false.
            boolean ret = syno.updateDownloadStatus(title, status, true, null);

            return ret;
        }
    }

    public final boolean updateDownloadStatusByBookId(int status, int downloadStatus) {

        synchronized (lock) {
            NativeMethod4Common syno = NativeMethod4Common.instance;
            // Unlike updateDownloadStatus, the row is found by book id. The cancel paths use it on
            // requests that carry only the book id.
            boolean ret = syno.updateDownloadStatusByBookId(status, downloadStatus, null);

            return ret;
        }
    }

    /***
     * タスクをキャッシュに保存
     *
     * @param prefix キャッシュキー
     */
    public final void save(final DownloadRequest request, final String prefix) {
        // The file name is "<prefix>_<title>" in the cache directory. Saving the same request
        // again overwrites its file.
        final String baseKey = prefix + "_" + request.getTitle();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(new FileOutputStream(new File(EbookApplication.getAppContext().getCacheDir(), baseKey)));
            oos.writeObject(request);
            oos.close();
            oos = null;
        } catch (final FileNotFoundException e) {
            // Failures are only printed, so enqueueDownload continues to queue a request that was
            // never written to disk.
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (final Exception ex) {
                }
            }
        }
    }

    public final synchronized void persistTask(DownloadRequest request) {

        // Main requests go under the download_main_task prefix and all others under
        // download_sub_task, the same split that notifyTaskStatus deletes by.
        if (request.getPriority() == 1)
            save(request, taskKeyPrefix("download_main_task"));
        else
            save(request, taskKeyPrefix("download_sub_task"));
    }

    public final synchronized void saveUncompletedTask(DownloadRequest request) {

        // Written under the db_uncompleted_ prefixes that getUncompletedQueue and
        // retryUncompletedTasks read.
        if (request.getPriority() == 1)
            save(request, taskKeyPrefix("db_uncompleted_download_main_task"));
        else
            save(request, taskKeyPrefix("db_uncompleted_download_sub_task"));
    }

    public final boolean updateTaskId(int attributeId, String taskId) {

        synchronized (lock) {
            NativeMethod4Common syno = NativeMethod4Common.instance;
            // The database result is ignored, so this always returns true.
            syno.updateTaskId(attributeId, taskId, true, null);
            return true;
        }
    }

    public String enqueueDownload(final String url, final String filePath, final int priority, final int status, final int attributeId, final boolean supportRetry, final LicenseInfo options, final String referer, final boolean useMainThread) {

        // Any new request clears mainStop, even one for the sub queue.
        mainStop = false;
        final DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setSavePath(filePath);
        request.setPriority(priority);
        request.setStatus(status);
        // The attribute id is kept in retryCount. getFileSize, updateFileSize and
        // retryUncompletedTasks read it back from there as the attribute id.
        request.setRetryCount(attributeId);
        request.setResume(supportRetry);
        request.setOptions(options);

        if (priority == 1) {
            request.setCookie(getBookTitle(status));
        }

        // A fresh UUID becomes the title. It names the persisted file and, for main tasks, the
        // database task key.
        String taskKey = UUID.randomUUID().toString();
        request.setTitle(taskKey);

        // A null referer is stored as "", which prepareTask accepts only while the member id is
        // also null.
        if (referer == null)
            request.setReferer("");
        else
            request.setReferer(referer);

        if (url.contains("dl.old-agency.example")) {

            request.setUrl(url.replace("dl.old-agency.example", "dl.new-agency.example"));
        } else if (url.contains("auth.old-agency.example")) {

            request.setUrl(url.replace("auth.old-agency.example", "auth.new-agency.example"));
        }

        // タスクを保存しておく。
        persistTask(request);

        boolean added = false;
        final int max_try = 10;
        // Up to 10 tries. An SQLiteException waits 500 ms and retries from the top, repeating the
        // database writes; any other exception stops trying. The key is returned even when the
        // request was never added.
        int tryCnt = 0;

        do {
            try {
                if (priority == 1) {

                    // ステータス、状態、保存ファイルパス、タスクIDを更新する。
                    if (attributeId > 0) {
                        // ダウンロード用のキーをセットする。
                        updateTaskId(attributeId, taskKey);

                        // The database task key, WAIT status, file path and mode 1 are written
                        // only when the attribute id is positive.
                        updateDownloadStatus(taskKey, DownloadStatus.DL_STATUS_WAIT.getValue());

                        // ファイルパス更新
                        updateFilePath(attributeId, filePath);
                        request.setMode(1);
                    }

                    if (mainThread == null || (mainThread != null && !mainThread.isAlive())) {
                        mainThread = new Thread(null, mainRunnable,
                                "EbookMainDownloaderService");
                        mainThread.start();
                    }

                    // Notification settings are refreshed on every main enqueue, so a preference
                    // change takes effect with the next task.
                    downloadNotifyFlag = new ProviderPreferences(EbookApplication.getPreferencesName(EbookApplication.getAppContext()),
                            EbookApplication.getAppContext()).getBoolean("library_download_status", true);
                    dataSaverOn = LibrarySecretUtils.isLibraryLocked();

                    // より新規のタスクを優先させる。
                    if(useMainThread && mMainTaskQueue.size() > 0) {
                        // The queue is drained and the new request put first, so the newest main
                        // task runs next. For example, [A, B] plus C becomes [C, A, B].
                        final ArrayList<DownloadRequest> keys = new ArrayList<DownloadRequest>();
                        mMainTaskQueue.drainTo(keys);
                        mMainTaskQueue.put(request);

                        for (int i = 0; i < keys.size(); i++) {
                            mMainTaskQueue.put(keys.get(i));
                        }
                    }
                    else
                        mMainTaskQueue.put(request);

                    added = true;
                    dispatchEvent(DownloadListener.TaskState.ADD_TASK, request);
                } else if (priority == 2 || priority == 4) {

                    // Sub requests do not restart the sub thread. Only onCreate, onStartCommand
                    // and the network receiver do that.
                    mSubTaskQueue.put(request);
                    added = true;

                    // The thumbnail status becomes DLWAIT only for a real book id.
                    if (status > 0) {

                        updateThumbnailStatus(status, ThumbnailStatus.THUMBNAIL_STATUS_DLWAIT.getValue());
                    }
                } else {

                    mSubTaskQueue.put(request);
                    added = true;
                }
            } catch (final SQLiteException e) {
                e.printStackTrace();

                try {
                    Thread.sleep(500);
                } catch (final Exception ex) {
                }
            } catch (final Exception e) {
                e.printStackTrace();
                break;
            }

            tryCnt++;
        } while (!added && tryCnt < max_try);

        return taskKey;
    }

    public final String taskKeyPrefix(String key) {

        // Keys are "<memberId>_<key>", so each account's persisted tasks stay separate. A null
        // member id becomes the text "null" in the key.
        return LoginInfo.getMemberId() + "_" + key;
    }

    public final synchronized void persistUncompletedMainTask(DownloadRequest request) {

        // Deletes the uncompleted-task file for the request's priority. retryUncompletedTasks
        // calls it after each successful path write.
        if (request.getPriority() == 1)
            deleteTempFile(request, taskKeyPrefix("db_uncompleted_download_main_task"));
        else
            deleteTempFile(request, taskKeyPrefix("db_uncompleted_download_sub_task"));
    }

    /**
     * タスクを削除する。
     *
     * @param prefix キャッシュキー
     */
    public final void deleteTempFile(final DownloadRequest request, final String prefix) {

        // A missing file is skipped, and any exception during deletion is swallowed.
        final String baseKey = prefix + "_" + request.getTitle();

        try {
            final Context context = EbookApplication.getAppContext();
            final File cacheDir = context.getCacheDir();

            File file = new File(cacheDir, baseKey);

            if (file.exists())
                file.delete();
        } catch (final Exception ex) {
        }
    }

    /**
     * For URLs not ending in AppConfig.extension, confirmFlag becomes true. Otherwise it is
     * true only when executeAndWait returns 0. On an exception confirmFlag is unchanged and
     * fileFlag is cleared.
     */
    public final void checkHtmlContent(final String baseUrl) {
        if (!baseUrl.endsWith(AppConfig.extension)) {
            confirmFlag = true;
            return;
        }

        try {
            LicenseRequester requester = new LicenseRequester();
            // The result decides the flag: 0 sets confirmFlag, any other value clears it.
            int ret = requester.executeAndWait(baseUrl);

            if (ret == 0)
                confirmFlag = true;
            else
                confirmFlag = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            fileFlag = false;
        }
    }

    /**
     * サブタスク（待機中を含む）に指定書籍の jpg ダウンロードがあるか判定する。
     */
    public boolean hasThumbnailTask(int status) {

        Object[] tasks = mSubTaskQueue.toArray();

        if (tasks != null) {
            for (int i = 0; i < tasks.length; i++) {
                DownloadRequest req = (DownloadRequest) tasks[i];

                // Requests with a negative mode are ignored. A match needs the url part before any
                // '?' to end in "jpg", so ".../cover.jpg?v=2" counts.
                if (req.getStatus() == status && req.getMode() >= 0) {
                    String[] parts = req.getUrl().split("\\?");

                    if (parts.length >= 1) {
                        if (parts[0].endsWith("jpg"))
                            return true;
                    } else if (req.getUrl().endsWith("jpg")) {
                        return true;
                    }
                }
            }
        }

        // The standby queue is searched with the same test, so a thumbnail already taken off the
        // queue but still waiting also counts.
        Object[] standby = mSubTaskStandbyQueue.toArray();

        if (standby != null) {
            for (int i = 0; i < standby.length; i++) {
                DownloadRequest req = (DownloadRequest) standby[i];

                if (req.getStatus() == status && req.getMode() >= 0) {
                    String[] parts = req.getUrl().split("\\?");

                    if (parts.length >= 1) {
                        if (parts[0].endsWith("jpg"))
                            return true;
                    } else if (req.getUrl().endsWith("jpg")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void setServiceRunning(boolean flag) {

        mainStop = flag;

        // The flag is set before DownloadStopper starts on its own thread, so the stopper sees the
        // new value.
        new Thread(new DownloadStopper(this)).start();
    }

    public void addListener(DownloadListener l) {

        // Guarded by the same monitor dispatchEvent holds while iterating, so a listener is never
        // added in the middle of a delivery.
        synchronized (this) {
            if (!mListeners.contains(l))
                mListeners.add(l);
        }
    }

    public final Request addRequestHeaders(final Request request) {

        final String userAgent = buildUserAgent();
        Request.Builder builder = request.newBuilder();
        // The User-Agent is built from NetConfig on every request.
        builder.addHeader("User-Agent", userAgent);
        Request result = builder.build();

        final String extHeaderName = NetConfig.extHeaderName;

        // The extra header is added only when both its name and value are non-empty. With
        // headerSpecialize set, "/<appVerison>" is appended to the value.
        if (extHeaderName != null && extHeaderName.length() > 0) {
            String extHeaderValue = NetConfig.extHeaderValue;

            if (extHeaderValue != null && extHeaderValue.length() > 0) {
                extHeaderValue = NetConfig.extHeaderValue;

                if (NetConfig.headerSpecialize) {
                    extHeaderValue = extHeaderValue + "/";
                    extHeaderValue = extHeaderValue + NetConfig.appVerison;
                }

                Request.Builder extBuilder = result.newBuilder();
                extBuilder.addHeader(NetConfig.extHeaderName, extHeaderValue);
                result = extBuilder.build();
            }
        }

        // The device header value is "<device type>,<model>", joined with a comma and no space.
        final String deviceType = DeviceUtil.getDeviceType() + "," + android.os.Build.MODEL;

        Request.Builder deviceBuilder = result.newBuilder();
        deviceBuilder.addHeader(NetConfig.deviceHeaderName, deviceType);
        Request.Builder encodingBuilder = deviceBuilder.build().newBuilder();
        // Asking for identity encoding keeps the body uncompressed, so the content length and the
        // bytes written match the file on disk, and the size comparisons depend on that.
        encodingBuilder.addHeader("Accept-Encoding", "identity");
        return encodingBuilder.build();
    }

    public final Request addRangeHeader(final Request request, final long length) {
        Request.Builder builder = request.newBuilder();
        // An open-ended range from the given byte onward; 500000 gives "bytes=500000-".
        builder.addHeader("Range", "bytes=" + length + "-");
        return builder.build();
    }

    public void removeListener(DownloadListener l) {

        synchronized (this) {
            mListeners.remove(l);
        }
    }

    public final void dispatchEvent(DownloadListener.TaskState status, DownloadRequest request) {

        // The notification is updated first (updateNotification takes the lock itself), and only for
        // main (priority 1) requests. Thumbnail events never touch it.
        if (request.getPriority() == 1)
            updateNotification(request);

        // Delivery runs on the calling thread while holding this service's monitor. Each state
        // maps to one callback: START to onProgress, DOWNLOADING to onStarted, FINISH to onFailed,
        // ERROR to onPaused, ADD_TASK to onFinished and CANCEL to onCancelled.
        synchronized (this) {
            // A new event object carrying this service is made for every dispatch.
            final DownloadEvent event = new DownloadEvent(this);

            try {
                switch (status) {
                    case START:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onProgress(request, event);
                        }
                        break;
                    case DOWNLOADING:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onStarted(request, event);
                        }
                        break;
                    case FINISH:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onFailed(request, event);
                        }
                        break;
                    case ERROR:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onPaused(request, event);
                        }
                        break;
                    case ADD_TASK:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onFinished(request, event);
                        }
                        break;
                    case CANCEL:
                        for (DownloadListener downloadListener : mListeners) {
                            downloadListener.onCancelled(request, event);
                        }
                        break;
                    default:
                        break;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only main work, the same way as the main part of cancelAllTasks. The sub queue and
     * subStop are left alone.
     */
    public void cancelMainTasks() {

        DownloadRequest req;
        Object[] keys = mMainTaskQueue.toArray();

        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                req = (DownloadRequest) keys[i];
                mMainTaskQueue.remove(req);
                notifyTaskStatus(req);
                updateDownloadStatusByBookId(req.getStatus(), DownloadStatus.DL_STATUS_CANCEL.getValue());
                req.setMode(7);
                dispatchEvent(DownloadListener.TaskState.FINISH, req);
            }
        }

        Object[] standby = mMainTaskStandbyQueue.toArray();

        if (standby != null) {
            for (int i = 0; i < standby.length; i++) {
                req = (DownloadRequest) standby[i];

                // Standby requests in mode 4 are not removed here; mode 7 makes their running
                // transfer stop at its next read.
                if (req.getMode() == 4) {
                    req.setMode(7);
                }
            }
        }
    }

    /**
     * コンテンツダウンロードタスク一覧からキャンセルする
     */
    public final synchronized void cancelTask(int status) {

        updateDownloadStatusByBookId(status, DownloadStatus.DL_STATUS_CANCEL.getValue());

        final Context context = EbookApplication.getAppContext();
        final File cacheDir = context.getCacheDir();
        ObjectInputStream ois = null;

        try {
            final String prefix = taskKeyPrefix("download_main_task");
            final File[] files = cacheDir.listFiles();

            for (final File f : files) {
                if (f.getName().startsWith(prefix)) {
                    ois = new ObjectInputStream(new FileInputStream(f));
                    DownloadRequest request = (DownloadRequest) ois.readObject();
                    // Each file is closed right after reading, before the match test, so breaking
                    // out leaves nothing open.
                    ois.close();

                    if (request != null && request.getStatus() == status) {

                        notifyTaskStatus(request);
                        break;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    public void cancelTaskById(int status) {

        DownloadRequest req;
        Object[] keys = mMainTaskQueue.toArray();

        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                req = (DownloadRequest) keys[i];

                // A queued match is removed, its file deleted, and both FINISH and CANCEL fired.
                // It returns at once, so cancelTask is not reached.
                if (req.getStatus() == status) {
                    mMainTaskQueue.remove(req);
                    notifyTaskStatus(req);
                    updateDownloadStatusByBookId(status, DownloadStatus.DL_STATUS_CANCEL.getValue());
                    req.setMode(7);
                    dispatchEvent(DownloadListener.TaskState.FINISH, req);
                    dispatchEvent(DownloadListener.TaskState.CANCEL, req);
                    return;
                }
            }
        }

        Object[] standby = mMainTaskStandbyQueue.toArray();

        if (standby != null) {
            for (int i = 0; i < standby.length; i++) {
                req = (DownloadRequest) standby[i];

                if (req.getStatus() == status) {
                    // A running standby match is removed and switched to mode 7. A standby match
                    // in mode 0 or 6 is passed over, and any other mode ends the search.
                    if (req.getMode() == 4) {
                        mMainTaskStandbyQueue.remove(req);
                        updateDownloadStatusByBookId(status, DownloadStatus.DL_STATUS_CANCEL.getValue());
                        req.setMode(7);
                        break;
                    }

                    if (req.getMode() != 0 && req.getMode() != 6) {
                        break;
                    }
                }
            }
        }

        // Reached when no queued entry matched. This writes CANCEL by book id again and deletes
        // any persisted file for the book.
        cancelTask(status);
    }

    // Accessors for the worker runnables (DownloadLoop, DownloadWorker, DownloadStopper, ...)
    public static LinkedBlockingQueue<DownloadRequest> getMainTaskQueue(HttpDownloader d) { return d.mMainTaskQueue; }
    /**
     * Returns the same queue object the service uses, not a copy, so changes made through it
     * affect the service directly.
     */
    public static LinkedBlockingQueue<DownloadRequest> getSubTaskQueue(HttpDownloader d) { return d.mSubTaskQueue; }
    public static LinkedBlockingQueue<DownloadRequest> getMainStandbyQueue(HttpDownloader d) { return d.mMainTaskStandbyQueue; }
    public static LinkedBlockingQueue<DownloadRequest> getSubStandbyQueue(HttpDownloader d) { return d.mSubTaskStandbyQueue; }
    public static Thread getMainThread(HttpDownloader d) { return d.mainThread; }
    /**
     * Lets a runnable install a thread it created. The restart checks in this class then see that
     * thread.
     */
    public static void setMainThread(HttpDownloader d, Thread t) { d.mainThread = t; }
    public static Thread getSubThread(HttpDownloader d) { return d.subThread; }
    public static void setSubThread(HttpDownloader d, Thread t) { d.subThread = t; }
    public static boolean isMainThreadPaused(HttpDownloader d) { return d.mainThreadPaused; }
    public static void setMainThreadPaused(HttpDownloader d, boolean b) { d.mainThreadPaused = b; }
    /**
     * Returns mainThreadPaused, the same value as isMainThreadPaused.
     */
    public static boolean isMainWaitingForNetwork(HttpDownloader d) { return d.mainThreadPaused; }
    public static boolean isMainStopRequested(HttpDownloader d) { return d.mainStop; }
    /**
     * Returns mainLoop, the same value as isMainLoopActive below.
     */
    public static boolean isMainLoopFinished(HttpDownloader d) { return d.mainLoop; }
    public static boolean isMainLoopActive(HttpDownloader d) { return d.mainLoop; }
    /**
     * The only way shown to clear subStop after cancelAllTasks has set it.
     */
    public static void setSubStopRequested(HttpDownloader d, boolean b) { d.subStop = b; }
    public static void setMainWaiting(HttpDownloader d, boolean b) { d.mainWaiting = b; }
    public static int getActiveCount(HttpDownloader d) { return d.mActiveCount; }
    /**
     * Forwards to updateFilePath, so it writes the save path for the attribute id rather than a
     * task key.
     */
    public static boolean updateTaskId(HttpDownloader d, int attributeId, String filePath) { return d.updateFilePath(attributeId, filePath); }
    /**
     * Forwards to updateThumbnailPath, so it writes the thumbnail file path for the book id.
     */
    public static boolean updateTaskStatus(HttpDownloader d, int status, String filePath) { return d.updateThumbnailPath(status, filePath); }
    /**
     * Runs the Dropbox transfer in runMainDownload.
     */
    public static boolean runDownloadTask(HttpDownloader d, DownloadRequest r) { return d.runMainDownload(r); }
    /**
     * Runs the full HTTP download, with redirects and error handling, through
     * downloadWithRedirects.
     */
    public static boolean cancelTaskInternal(HttpDownloader d, DownloadRequest r) { return d.downloadWithRedirects(r); }
    /**
     * Writes the request under the db_uncompleted_ prefix for its priority, for
     * retryUncompletedTasks to find.
     */
    public static void persistTaskFor(HttpDownloader d, DownloadRequest r) { d.saveUncompletedTask(r); }
    /**
     * Runs checkHtmlContent on the url and updates confirmFlag.
     */
    public static void processUrl(HttpDownloader d, String url) { d.checkHtmlContent(url); }
    /**
     * Calls loadSavedTasks, which returns without loading anything unless Wi-Fi or mobile data is
     * connected.
     */
    public static void restoreSavedTasks(HttpDownloader d) { d.loadSavedTasks(); }
}
