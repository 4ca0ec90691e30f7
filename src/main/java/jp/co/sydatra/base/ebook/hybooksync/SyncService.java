/*
 * Hosts native sync code as an Android Service and implements its HBSyncCallback methods. putTask
 * runs the native init and then syncProcess while holding the service's lock. Many callbacks
 * rebroadcast the event on the SyncConfig action under its permission, usually tagged with a
 * numeric status extra. Sync revisions are stored in AppSettings under a name for each sync type.
 * Two repeating timers set the book and reading ready flags back to true. Two id sets record which
 * books have a JSON download or upload between its required and end callbacks.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.sync.SyncConfig;
import jp.co.sydatra.base.ebook.sync.SyncServiceImpl;
import jp.co.sydatra.base.ebook.task.SyncType;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;
import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.ThumbnailUtil;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncService extends Service implements HBSyncCallback {
    /**
     * Makes one DownloadManager.startDownload call on its own thread with the given urls, start
     * index, count and flag, always passing false as the last argument, so startDownload returns
     * without waiting for the transfer.
     */
    private class DownloadThread extends Thread {
        public int count;
        public boolean extraFlag;
        public boolean flag;
        public int startIndex;
        public String[] urls;

        public DownloadThread(int startIndex, String[] urls, int count, boolean flag) {
            super();
            this.startIndex = startIndex;
            this.urls = urls;
            this.count = count;
            this.flag = flag;
            this.extraFlag = this.extraFlag;
        }

        public void run() {
            new DownloadManager().startDownload(this.urls, this.startIndex, this.count, this.flag, false);
        }
    }

    /**
     * Scheduled by onStartCommand on syncBookReadyTimer; each run sets bookReady back to true
     * through the static helper and passes a note to log.
     */
    class BookSyncResetTask extends TimerTask {
        public BookSyncResetTask() {
            super();
        }

        public void run() {
            SyncService.setBookReady(SyncService.this, true);
            SyncService.logTimerMessage(SyncService.this, "sync book time reset.");
        }
    }

    /**
     * Same as BookSyncResetTask but for readingReady, on its own syncReadingReadyTimer.
     */
    class ReadingSyncResetTask extends TimerTask {
        public ReadingSyncResetTask() {
            super();
        }

        public void run() {
            SyncService.setReadingReady(SyncService.this, true);
            SyncService.logTimerMessage(SyncService.this, "sync reading time reset.");
        }
    }

    public static final int ACTIVE_LIBRARY = 1;
    public static final int ACTIVE_PREFERENCE = 4;
    public static final int ACTIVE_STORE = 2;
    public static final int ACTIVE_VIEW = 3;
    public static final int SYNC_LISTENER_ALL = 0;
    public static final int SYNC_LISTENER_LIBRARY = 1;
    public static final int SYNC_LISTENER_PAGEVIEW = 2;
    public static final String thumbnailRequestSemaphore = "thumbnailRequestSemaphore";
    public boolean active;
    public final IBinder binder;
    /**
     * Both ready flags start true, and the timer tasks set them to true again on each run.
     */
    public boolean bookReady;
    public BookSyncResetTask bookTask;
    public Timer bookTimer;
    public int currentActivity;
    public boolean destroyed;
    /**
     * Book ids whose JSON download is under way: requiredJsonDownload fills the set,
     * endJsonDownload removes one id at a time, and isExcutingDownloadGraffiti reads it.
     */
    public HashSet<Integer> downloadingBookIds;
    public int lastError;
    public boolean paused;
    public boolean readingReady;
    public ReadingSyncResetTask readingTask;
    public Timer readingTimer;
    /**
     * Book ids whose JSON upload is under way: requiredJsonUpload replaces the set's contents and
     * endJsonUpload empties it entirely.
     */
    public HashSet<Integer> uploadingBookIds;

    /**
     * The binder that onBind returns is a SyncServiceImpl built around this instance.
     */
    public SyncService() {
        super();
        this.binder = new SyncServiceImpl(this);
        this.destroyed = false;
        this.lastError = 0;
        this.bookReady = true;
        this.readingReady = true;
        this.bookTimer = null;
        this.readingTimer = null;
        this.bookTask = null;
        this.readingTask = null;
        this.currentActivity = 0;
        this.active = false;
        this.paused = false;
        this.uploadingBookIds = new HashSet();
        this.downloadingBookIds = new HashSet();
        // Network setup runs on every construction, including the plain instances that CloudSync
        // creates with new.
        new NetUtility().initNet();
    }

    public void cancelSync() {
        this.cancel();
    }

    public void copyPreinContent(String productId) {
        new PreinstallLoader(null).updateThumbnailByProductId(productId);
    }

    /**
     * Removes only this one id from downloadingBookIds, then broadcasts status 9 with the book id
     * and a result of 1 for success or 0 for failure.
     */
    public void endJsonDownload(int bookId, boolean success) {
        this.downloadingBookIds.remove(Integer.valueOf(bookId));
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("bookId", bookId);
        intent.putExtra("result", success ? 1 : 0);
        intent.putExtra("status", 9);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    /**
     * A null or empty array does nothing. Otherwise the whole uploading set is cleared, not just
     * the ids passed in, and then status 11 is broadcast with those ids and a 1/0 result.
     */
    public void endJsonUpload(int[] bookIds, boolean success) {
        if(bookIds != null && bookIds.length > 0) {
            this.uploadingBookIds.clear();
            Intent intent = new Intent(SyncConfig.getConfig().getAction());
            intent.putExtra("bookIds", bookIds);
            intent.putExtra("result", success ? 1 : 0);
            intent.putExtra("status", 11);
            EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
        }
    }

    public String getAssertionId() {
        return null;
    }

    public int getCurrentActivity() {
        return this.currentActivity;
    }

    public String getDBPath() {
        return DBUtil.getAvailablePath().toString();
    }

    public int getLastError() {
        return this.lastError;
    }

    /**
     * Reads the revision stored under the key from getSyncTypeName, for example "Book" for
     * SyncType.SYNC_TYPE_BOOK.
     */
    public int getLatestSyncRevision(int syncType) {
        return AppSettings.getPropInt(this.getSyncTypeName(syncType));
    }

    /**
     * A missing credential comes back as an empty string rather than null; getPassword does the
     * same.
     */
    public String getMemberId() {
        String memberId = AppSettings.loadCredentials().get("memberId");
        return memberId == null ? "" : memberId;
    }

    public String getPassword() {
        String password = AppSettings.loadCredentials().get("password");
        return password == null ? "" : password;
    }

    public int getStatus() {
        return 0;
    }

    public native int getTaskCount();

    public void initCallback() {
        this.init();
    }

    /**
     * True from the requiredJsonDownload call that lists the id until endJsonDownload for that id,
     * or until a later requiredJsonDownload that leaves it out.
     */
    public boolean isExcutingDownloadGraffiti(int bookId) {
        return this.downloadingBookIds.contains(Integer.valueOf(bookId));
    }

    /**
     * True from the requiredJsonUpload call that lists the id until the next endJsonUpload with a
     * non-empty array, which clears every id.
     */
    public boolean isExcutingUploadGraffiti(int bookId) {
        return this.uploadingBookIds.contains(Integer.valueOf(bookId));
    }

    /**
     * Copies the bundled template.png asset into the directory StoragePaths gives for 1, only if
     * the copy is not already there. Then returns that file's absolute path with its width and
     * height appended as a query string.
     */
    public String makeTemplateThumbnail(int bookId, String templateId, String outputPath) {
        File thumbnailDir = StoragePaths.getThumbnailDir(1);
        if(!thumbnailDir.exists()) {
            thumbnailDir.mkdir();
        }

        File templateFile = new File(thumbnailDir, "template_thumbnail.png");
        // Copy the bundled template image once.
        if(!templateFile.exists()) {
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = EbookApplication.getAppContext().getResources().getAssets().open("template.png");
                output = new FileOutputStream(templateFile.getPath());
                byte[] buffer = new byte[1024];
                while(true) {
                    int read = input.read(buffer);
                    if(-1 == read) {
                        break;
                    }

                    output.write(buffer, 0, read);
                }

                input.close();
                output.close();
            }
            catch(IOException e) {
                e.printStackTrace();
                closeQuietly(output);
                // After a failed copy, the partial file is closed and deleted, so the next call
                // tries the copy again instead of keeping a truncated image.
                templateFile.delete();
            }
            finally {
                // Closing again here after the explicit closes is harmless, because closeQuietly
                // ignores null and swallows IOException.
                closeQuietly(input);
                closeQuietly(output);
            }
        }

        // Example: for a 120 by 90 image, the result ends in "?width=120&height=90".
        String path = templateFile.getAbsolutePath();
        if(path.length() > 0) {
            Point size = ThumbnailUtil.getImageSize(templateFile.getPath());
            path = path + "?width=" + size.x + "&height=" + size.y;
        }

        return path;
    }

    /**
     * Closes a stream if it is non-null and discards any IOException, so cleanup never throws.
     */
    private static void closeQuietly(Closeable stream) {
        if(stream != null) {
            try {
                stream.close();
            }
            catch(IOException e) {
            }
        }
    }

    @Override
    public void onCreate() {
    }

    public void onBackgroundChanged(int bookshelfId, int type, String url) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("type", type);
        intent.putExtra("bookshelfId", bookshelfId);
        intent.putExtra("url", url);
        intent.putExtra("status", 7);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        // Marks the instance destroyed before stopping the timers. Each task is cancelled before
        // its timer, and the references are then cleared.
        this.destroyed = true;
        try {
            this.bookTask.cancel();
            this.bookTimer.cancel();
            this.bookTask = null;
            this.bookTimer = null;
            this.readingTask.cancel();
            this.readingTimer.cancel();
            this.readingTask = null;
            this.readingTimer = null;
        }
        catch(Exception e) {
            // Timers are absent when the service was never started.
        }
    }

    /**
     * The null checks make repeated start commands reuse the running timers instead of adding new
     * ones.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both ready flags are reset every three minutes.
        if(this.bookTimer == null) {
            this.bookTask = new BookSyncResetTask();
            this.bookTimer = new Timer("syncBookReadyTimer");
            // Using the current time as the start date makes the first reset run at once.
            this.bookTimer.schedule(this.bookTask, new Date(System.currentTimeMillis()), 180000);
        }

        if(this.readingTimer == null) {
            this.readingTask = new ReadingSyncResetTask();
            this.readingTimer = new Timer("syncReadingReadyTimer");
            this.readingTimer.schedule(this.readingTask, new Date(System.currentTimeMillis()), 180000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void onSyncAnnotation(int result) {
    }

    public void onSyncBook(int result) {
    }

    /**
     * Runs four steps in order. It notifies the app state, then sends the permission-guarded
     * status 2 broadcast with type and result. Next it sends a local "stopsyncservice" broadcast,
     * and last it calls RegetThumbnailService.regetErrorThumnbnails.
     */
    public void onSyncCompleted(int syncType, int result) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("type", syncType);
        intent.putExtra("result", result);
        intent.putExtra("status", 2);
        EbookApplication.getAppState().notifySyncCompleted();
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
        Intent stopIntent = new Intent("stopsyncservice");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(stopIntent);
        new RegetThumbnailService().regetErrorThumnbnails();
    }

    /**
     * Broadcasts status 6 with the type and process value. It then logs a debug message chosen by
     * sync type 1, 2, 4 or 8 and by whether process is 0; any other type logs nothing.
     */
    public void onSyncProcess(int syncType, int process) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("type", syncType);
        intent.putExtra("process", process);
        intent.putExtra("status", 6);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
        if(syncType == 1) {
            if(process == 0) {
                HyBookLogger.logDebug(SyncService.class, "\u672C\u68DA\u60C5\u5831\u78BA\u8A8D\u4E2D");
            }
            else {
                HyBookLogger.logDebug(SyncService.class, "\u672C\u68DA\u60C5\u5831\u540C\u671F\u4E2D");
            }
        }
        else if(syncType == 2) {
            if(process == 0) {
                HyBookLogger.logDebug(SyncService.class, "\u66F8\u7C4D\u60C5\u5831\u78BA\u8A8D\u4E2D");
            }
            else {
                HyBookLogger.logDebug(SyncService.class, "\u66F8\u7C4D\u60C5\u5831\u540C\u671F\u4E2D");
            }
        }
        else if(syncType == 4) {
            if(process == 0) {
                HyBookLogger.logDebug(SyncService.class, "\u8AAD\u66F8\u60C5\u5831\u78BA\u8A8D\u4E2D");
            }
            else {
                HyBookLogger.logDebug(SyncService.class, "\u8AAD\u66F8\u60C5\u5831\u540C\u671F\u4E2D");
            }
        }
        else if(syncType == 8) {
            if(process == 0) {
                HyBookLogger.logDebug(SyncService.class, "\u30DE\u30FC\u30AF\u60C5\u5831\u78BA\u8A8D\u4E2D");
            }
            else {
                HyBookLogger.logDebug(SyncService.class, "\u30DE\u30FC\u30AF\u60C5\u5831\u540C\u671F\u4E2D");
            }
        }
    }

    /**
     * Unlike the other broadcasts, this one has no status extra, only result and bookIds.
     * onSyncShelf and onSyncStartReservationBooksDelivery also lack it; the latter is marked by
     * reservation=true.
     */
    public void onSyncReadingInfo(int result, int[] bookIds) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("result", result);
        intent.putExtra("bookIds", bookIds);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    public void onSyncShelf(int result, int[] bookShelfIds, int[] smartBookShelfIds) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("result", result);
        intent.putExtra("bookShelfIds", bookShelfIds);
        intent.putExtra("smartBookShelfIds", smartBookShelfIds);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    public void onSyncStart(int syncType) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("status", 1);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    public void onSyncStartReservationBooksDelivery(int result, int[] bookIds) {
        Intent intent = new Intent(SyncConfig.getConfig().getAction());
        intent.putExtra("result", result);
        intent.putExtra("bookIds", bookIds);
        intent.putExtra("reservation", true);
        EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
    }

    /**
     * Holding the lock on this makes concurrent callers run init and syncProcess as one pair at a
     * time; the return value is always 0.
     */
    public int putTask(int task) {
        synchronized(this) {
            this.init();
            this.syncProcess(task);
            return 0;
        }
    }

    /**
     * Registers through a new CloudSync with an empty extra string, then looks up the book id by
     * productId; returns 0 when registration reports false.
     */
    public int registBookFromCloud(String bookInfo, String productId) {
        return new CloudSync().registBookFromCloud(bookInfo, "") ? NativeMethod4Common.instance.getBookIdByProductId(productId, null)
                : 0;
    }

    /**
     * Null or empty arrays are ignored. Otherwise downloadingBookIds is replaced by exactly these
     * ids before status 8 is broadcast. requiredJsonUpload does the same with the upload set and
     * status 10.
     */
    public void requiredJsonDownload(int[] bookIds) {
        if(bookIds != null && bookIds.length > 0) {
            this.replaceIds(this.downloadingBookIds, bookIds);
            Intent intent = new Intent(SyncConfig.getConfig().getAction());
            intent.putExtra("bookIds", bookIds);
            intent.putExtra("status", 8);
            EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
        }
    }

    public void requiredJsonUpload(int[] bookIds) {
        if(bookIds != null && bookIds.length > 0) {
            this.replaceIds(this.uploadingBookIds, bookIds);
            Intent intent = new Intent(SyncConfig.getConfig().getAction());
            intent.putExtra("bookIds", bookIds);
            intent.putExtra("status", 10);
            EbookApplication.getInstance().sendBroadcast(intent, SyncConfig.getConfig().getPermission());
        }
    }

    /**
     * Clears ids and refills it from bookIds, so duplicates collapse: {5, 5, 7} leaves {5, 7}. If
     * either argument is null, the set is left untouched.
     */
    public final void replaceIds(HashSet<Integer> ids, int[] bookIds) {
        if(bookIds != null && ids != null) {
            ids.clear();
            int[] source = bookIds;
            int length = source.length;
            int index = 0;
            while(true) {
                if(index >= length) {
                    break;
                }

                int bookId = source[index];
                ids.add(Integer.valueOf(bookId));
                ++index;
            }
        }
    }

    public void setCurrentActivity(int activity) {
        this.currentActivity = activity;
    }

    public void setLatestSyncRevision(int syncType, int revision) {
        AppSettings.saveSyncInt(this.getSyncTypeName(syncType), revision);
    }

    /**
     * Stops only when the native task count is 0, first stopping the sync monitor and then the
     * service itself. Any pending task makes this call do nothing.
     */
    public void setStopReady(boolean ready) {
        if(this.getTaskCount() != 0) {
            return;
        }

        this.stopSyncMonitor();
        this.stopSelf();
    }

    public void setSyncOrder(boolean order) {
        this.syncOrder(order);
    }

    public void setSyncReady(int ready) {
    }

    /**
     * In simple-bookshelf mode nothing is downloaded: for a batch starting at index 0, the first
     * url is saved as sampleurl in the SimpleBookShelf preferences. Otherwise a DownloadThread
     * starts only when library auto-download is on; with both settings off, the call does nothing.
     */
    public void startDownload(int startIndex, String[] urls, int count, boolean flag, String extra) {
        if(AppConfig.simpleBookShelf) {
            if((startIndex == 0) && (urls.length > 0)) {
                new ProviderPreferences("SimpleBookShelf", EbookApplication.getAppContext()).putString("sampleurl", urls[0]);
            }
        }
        else if(AppSettings.isLibraryAutoDownload()) {
            new DownloadThread(startIndex, urls, count, flag).start();
        }
    }

    public void startThumbnailDownload(int bookId, String url) {
        new DownloadManager().deleteCachedFiles(url, bookId);
    }

    public void startThumbnailUpload(int bookId, String path) {
    }

    public static int getCurrentActivity(SyncService service) {
        return service.currentActivity;
    }

    /**
     * Static helpers used by the timer tasks; each setter returns the value it stored.
     */
    public static boolean setBookReady(SyncService service, boolean ready) {
        service.bookReady = ready;
        return ready;
    }

    public static boolean setReadingReady(SyncService service, boolean ready) {
        service.readingReady = ready;
        return ready;
    }

    public final void log(String message) {
    }

    public static void logTimerMessage(SyncService service, String message) {
        service.log(message);
    }

    /**
     * Native entry points; putTask calls init before syncProcess.
     */
    public native void stopSyncMonitor();

    public native void syncOrder(boolean order);

    public native void syncProcess(int task);

    public native void init();

    public native void cancel();


    /**
     * Checks the sync types in a fixed order and returns the settings key name, for example
     * "Reading" for SyncType.SYNC_TYPE_READING. A value matching none of the six types yields an
     * empty string, which both revision methods then use as their key.
     */
    public final String getSyncTypeName(int syncType) {
        return SyncType.SYNC_TYPE_BOOKSHELF.getValue() == syncType ? "BookShelf" : SyncType.SYNC_TYPE_SHELF.getValue() == syncType ? "Shelf" : SyncType.SYNC_TYPE_BOOK.getValue() == syncType ? "Book" : SyncType.SYNC_TYPE_READING.getValue() == syncType ? "Reading" : SyncType.SYNC_TYPE_ANNOTATION.getValue() == syncType ? "Annotation" : SyncType.SYNC_TYPE_SMARTSHELF.getValue() == syncType ? "SmartShelf" : "";
    }
}
