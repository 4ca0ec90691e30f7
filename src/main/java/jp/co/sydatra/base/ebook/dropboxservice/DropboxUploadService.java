/*
 * Runs Dropbox uploads inside an Android service. Callers add items to pendingTasks through
 * enqueueUpload, and a worker thread built from serviceTask is started by onCreate, onStartCommand
 * or enqueueUpload. performUpload sends one file and reports startUpload, finishUpload or
 * errorUpload to listeners by reflection. While an upload runs, its UploadUploader and item sit in
 * the shared uploader and currentTask fields, which hasPendingTasks, hasTask and cancelTask read
 * from other threads. saveQueue serializes waiting work to a cache file and restoreQueue reads it
 * back, so it runs ahead of anything queued since.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.UploadUploader;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;

/**
 * Dropboxのアップロードを行うサービス
 */
public class DropboxUploadService extends Service {
    /**
     * Unbounded queue of items waiting to upload. restoreQueue replaces this reference with the
     * deserialized queue, so a reference taken before a restore keeps pointing at the old queue.
     */
    public LinkedBlockingQueue<UploadItem> pendingTasks = new LinkedBlockingQueue<UploadItem>();
    /**
     * Bounded to 30 items, so put blocks and offer returns false when it is full. saveQueue takes
     * only some of its items into the saved file, and the rest stay here.
     */
    public LinkedBlockingQueue<UploadItem> inFlightTasks = new LinkedBlockingQueue<UploadItem>(30);

    /**
     * Null until the first start. onCreate and ensureWorkerRunning replace it with a new thread
     * once the old one has ended.
     */
    public Thread workerThread = null;
    public Handler handler;

    /**
     * Written by onDestroy and readable from any thread through isStopping. Being volatile, the
     * write is visible to other threads without locking.
     */
    public volatile boolean stopping = false;
    public boolean uploading = false;
    /**
     * Set by setSuspended just before it starts an UploadStopper thread.
     */
    public boolean suspended = false;

    /**
     * One binder instance is returned by onBind for every binding.
     */
    public final IBinder binder = new RemoteUploaderStub(this);
    /**
     * The same Runnable instance is handed to every worker thread that onCreate or
     * ensureWorkerRunning creates.
     */
    public final Runnable serviceTask = new UploadWorker(this);
    /**
     * Copy-on-write lets dispatchEvent iterate while listeners are added or removed on other
     * threads, without ConcurrentModificationException.
     */
    public Set<DropboxUploaderListener> listeners = new CopyOnWriteArraySet<DropboxUploaderListener>();

    //アップロード中のファイルクライアント
    public UploadUploader uploader = null;

    //アップロード中と判定されているファイル
    public UploadItem currentTask = null;

    /**
     * Each service instance starts its own HandlerThread named dropboxUploader here; scheduleWork
     * posts to its looper, and onDestroy quits it.
     */
    public DropboxUploadService() {
        HandlerThread serviceThread = new HandlerThread("dropboxUploader", 0);
        serviceThread.start();
        handler = new Handler(serviceThread.getLooper());
    }

    /**
     * The static methods from here down read or write the given service's fields, or forward to
     * its instance methods; each setter returns the value it stored.
     */
    public static boolean isUploading(DropboxUploadService service) {
        return service.uploading;
    }

    public static boolean setUploading(DropboxUploadService service, boolean uploading) {
        service.uploading = uploading;
        return uploading;
    }

    public static void saveQueue(DropboxUploadService service) {
        service.saveQueue();
    }

    public static UploadUploader getUploader(DropboxUploadService service) {
        return service.uploader;
    }

    public static UploadUploader setUploader(DropboxUploadService service, UploadUploader uploader) {
        service.uploader = uploader;
        return uploader;
    }

    public static void restoreQueue(DropboxUploadService service) {
        service.restoreQueue();
    }

    public static LinkedBlockingQueue getPendingTasks(DropboxUploadService service) {
        return service.pendingTasks;
    }

    public static LinkedBlockingQueue getInFlightTasks(DropboxUploadService service) {
        return service.inFlightTasks;
    }

    public static boolean isSuspended(DropboxUploadService service) {
        return service.suspended;
    }

    public static boolean isStopping(DropboxUploadService service) {
        return service.stopping;
    }

    public static Thread getWorkerThread(DropboxUploadService service) {
        return service.workerThread;
    }

    public static Thread setWorkerThread(DropboxUploadService service, Thread workerThread) {
        service.workerThread = workerThread;
        return workerThread;
    }

    public static Handler getHandler(DropboxUploadService service) {
        return service.handler;
    }

    public static Handler setHandler(DropboxUploadService service, Handler handler) {
        service.handler = handler;
        return handler;
    }

    public static void performUpload(DropboxUploadService service, UploadItem item) {
        service.performUpload(item);
    }

    public static void dispatchEvent(DropboxUploadService service, String event, UploadItem object, Class clazz) {
        service.dispatchEvent(event, object, clazz);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {

        // Because && binds tighter than ||, this reads as (thread exists and has ended) or (no
        // thread yet).
        if(workerThread != null && !workerThread.isAlive() || workerThread == null){
            workerThread = new Thread(null, serviceTask, "KinoppyDropboxUploader");
            workerThread.start();
        }
        // Unlike ensureWorkerRunning, this restores the saved queue even when a live worker
        // already exists.
        restoreQueue();

    }

    @Override
    public void onDestroy() {
        // Blocks the calling thread, polling every 500 ms, until the worker thread has ended.
        // Returns at once if no worker was ever started. The queue is cleared, the running upload
        // aborted and a stop marker wakes a worker waiting for a task, so the worker sees the flag
        // and ends.
        stopping = true;
        clearQueue();
        pendingTasks.offer(new UploadItem());
        try {
            if(workerThread != null){
                while(workerThread.isAlive()) {
                    Thread.sleep(500);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(handler != null){
            // Quitting the looper ends the handler thread, and runnables posted by scheduleWork
            // that have not run yet are discarded.
            handler.getLooper().quit();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarts the worker if it has ended; the restart policy returned comes from the default
        // Service implementation.
        ensureWorkerRunning();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * コールバックを登録する
     * @param listener
     */
    public void addListener(DropboxUploaderListener listener) {
        // CopyOnWriteArraySet.add already ignores duplicates, so this check does not change the
        // result.
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * コールバックの登録を解除する
     * @param listener
     */
    public void removeListener(DropboxUploaderListener listener) {
        listeners.remove(listener);
    }

    /**
     * タスクが残っているか
     * @return 残っているときはtrue
     */
    public boolean hasPendingTasks() {
        // A running upload counts as pending: the result is true while the queue has items or
        // while uploader is still set, and performUpload clears uploader only after a successful
        // finish.
        if( pendingTasks.size() > 0){
            return true;
        }
        return uploader != null;
    }

    /**
     * 作業キューを復元
     */
    public final void restoreQueue() {
        try {
            // This is the same cache file name that saveQueue writes.
            File f = new File(EbookApplication.getAppContext().getCacheDir(), "dropbox_upload_task");
            if (f.exists()) {
                FileInputStream fileIn = new FileInputStream(f);
                try {
                    ObjectInputStream in = new ObjectInputStream(fileIn);
                    // The saved queue becomes pendingTasks and items queued before the restore are
                    // appended after it, so saved work goes first; for example, saved [A, B] with
                    // queued [C] gives [A, B, C].
                    LinkedBlockingQueue cache = pendingTasks;
                    pendingTasks = (LinkedBlockingQueue)in.readObject();
                    pendingTasks.addAll(cache);
                } finally {
                    fileIn.close();
                }
                // The file is deleted only after a successful read; a failure skips the delete, so
                // the same file is tried again on the next restore.
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作業キューの中身を一時ファイルに保存
     */
    public final void saveQueue(){
        try {
            // Builds a fresh queue that holds the qualifying in-flight items first and then every
            // pending item.
            LinkedBlockingQueue<UploadItem> queue = new LinkedBlockingQueue<UploadItem>();
            Object[] items = inFlightTasks.toArray();
            if(items != null) {
                for(int i=0; i < items.length; i++) {
                    UploadItem item = (UploadItem)items[i];
                    // Only in-flight items whose getModifiedTime() is below getFileSize() are
                    // written and removed from inFlightTasks; the others stay in inFlightTasks.
                    if(item.getModifiedTime() < item.getFileSize()) {
                        queue.put(item);
                        inFlightTasks.remove(item);
                    }
                }
            }
            queue.addAll(pendingTasks);
            // Overwrites any earlier file. If opening or writing fails, the catch below runs and
            // pendingTasks keeps its items.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(EbookApplication.getAppContext().getCacheDir(), "dropbox_upload_task")));
            out.writeObject(queue);
            out.close();
            // Pending items are dropped from memory only after the write succeeds, so they now
            // live in the file until restoreQueue reads it. Items added during the write remain
            // queued.
            pendingTasks.removeAll(queue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ワーカースレッドを確保
     */
    public final void ensureWorkerRunning() {
        // Same liveness test as onCreate; restoreQueue runs only when a new worker is actually
        // started here.
        if(workerThread != null && !workerThread.isAlive() || workerThread == null){
            workerThread = new Thread(null, serviceTask, "KinoppyDropboxUploader");
            workerThread.start();
            restoreQueue();
        }
    }

    /**
     * イベントをディスパッチ
     * @param event
     * @param object
     * @param clazz
     */
    public final void dispatchEvent(String event, UploadItem object, Class<?> clazz) {
        // A listener method is looked up by the name in event, with parameters (clazz,
        // UploadEvent). One UploadEvent is shared by all listeners. An exception from one
        // listener is printed and delivery continues to the rest.
        UploadEvent ev = new UploadEvent(this);
        for(DropboxUploaderListener listener : listeners) {
            try {
                // getMethod finds only public methods, inherited ones included. For example, event
                // startUpload with clazz UploadItem.class calls listener.startUpload(item, ev).
                listener.getClass().getMethod(event, clazz, UploadEvent.class).invoke(listener, object, ev);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * アップロードを実行
     * @param item
     */
    public final void performUpload(UploadItem item) {
        FileInputStream fileInput = null;
        try {
            // The file to send is opened from the item's remote path. The Dropbox path is
            // uploadName and the file's name joined by a slash: uploadName books with file a.epub
            // gives books/a.epub.
            File localFile = new File(item.getRemotePath());
            fileInput = new FileInputStream(localFile);
            ProgressInputStream input = new ProgressInputStream(fileInput,new UploadProgressListener(this,item));
            UploadBuilder req = DropboxHelper.getClient().files().uploadBuilder(String.format("%s/%s", item.getUploadName(), localFile.getName()));
            // OVERWRITE replaces any file already at that Dropbox path.
            req.withMode(WriteMode.OVERWRITE);
            // uploader and currentTask are set before the blocking upload, so hasPendingTasks,
            // hasTask and cancelTask on other threads can see the running upload.
            uploader = req.start();
            if (uploader != null) {
                // The file length is stored before startUpload is dispatched, so listeners get the
                // total size.
                item.setFileSize(localFile.length());
                currentTask = item;
                dispatchEvent("startUpload", item, UploadItem.class);
                // Blocks until all bytes are sent; ProgressInputStream passes the running byte
                // count to the UploadProgressListener as the client reads.
                uploader.uploadAndFinish(input);
            }
            // Checked again because uploader can be cleared through setUploader while the upload
            // blocks; in that case no finish is reported and no URL is recorded.
            if (uploader != null) {
                // Records the db: path under the item's retry count through the native library
                // before listeners receive finishUpload.
                NativeMethod4Library.instance.updateDownloadUrl(item.getRetryCount(), String.format("db:%s/%s",item.getUploadName(), localFile.getName()), true, null);
                dispatchEvent("finishUpload", item, UploadItem.class);
                uploader.close();
                uploader = null;
                currentTask = null;
            }
        } catch (com.dropbox.core.DbxException e) {
            // Dropbox API failures set status -6 and I/O failures set -5; error listeners read the
            // code from the item.
            item.setStatus(-6);
            dispatchEvent("errorUpload", item, UploadItem.class);
       } catch (IOException e) {
           item.setStatus(-5);
           dispatchEvent("errorUpload", item, UploadItem.class);
       } finally {
           // The file stream is closed on every path out of the method; a failure to close is only
           // printed.
           if (fileInput != null) {
               try {
                   fileInput.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
    }


    /**
     * ハンドラスレッドに処理をポストする
     */
    public final void scheduleWork(){
        // Does nothing once handler is null. Otherwise the runnable runs on the dropboxUploader
        // handler thread, not on the caller's thread.
        if(handler != null){
            handler.post(new ReleaseUploaderRunnable(this));
        }
    }

    /**
     * 進捗状況を伝えるストリーム
     */
    private class ProgressInputStream extends InputStream {

        InputStream inputStream;
        /**
         * Running total of bytes returned so far; it is passed to the listener after each read.
         */
        long bytesRead = 0;
        ByteCountListener listener;

        private ProgressInputStream(InputStream inputStream,ByteCountListener listener) {
            this.inputStream = inputStream;
            this.listener = listener;
        }

        @Override
        public int read() throws IOException {
            int val = inputStream.read();
            if(val != -1) {
                bytesRead++;
            }
            // The listener is called on every read, including the one that hits end of stream,
            // with the total unchanged in that case.
            listener.onBytesRead(bytesRead);
            return val;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int val = inputStream.read(b, off, len);
            // Only positive counts are added, so -1 at end of stream and 0 from a zero-length read
            // leave the total alone. For example, reads of 4096, 4096 and 100 bytes report 4096,
            // 8192 and 8292, then 8292 again at end of stream.
            if(val > 0) {
                bytesRead += val;
            }
            listener.onBytesRead(bytesRead);
            return val;
        }
    }


    /**
     * タスクが連携サービスに追加されているか
     * @param retryCount 判定を行うタスクのキャッシュ中のインデックス
     * @return 判定結果、追加されているときはtrue
     */
    public boolean hasTask(int retryCount) {
        // Matches on retry count: waiting items are checked first, then the running upload, which
        // counts only while currentTask is set.
        for(UploadItem item : pendingTasks) {
            if(item.getRetryCount() == retryCount) {
                return true;
            }
        }
        return currentTask != null && currentTask.getRetryCount() == retryCount;
    }

    /**
     * キューをクリアする
     */
    public void clearQueue() {
        // Only waiting items are cleared here; inFlightTasks and currentTask are not touched.
        pendingTasks.clear();
        scheduleWork();
    }

    /**
     * アップロードタスクをキューに追加
     * @param retryCount リトライカウント
     * @param uploadName アップロード先のディレクトリ名
     * @param localPath コンテンツがあるローカルパス
     * @return 追加したタスクのID(失敗時はnull)
     */
    public String enqueueUpload(int retryCount, String uploadName, String localPath) {
        String uploadUrl = null;
        // The worker is started first, so a worker exists to take the new item.
        ensureWorkerRunning();
        UploadItem item = new UploadItem();
        item.setRetryCount(retryCount);
        item.setUploadName(uploadName);
        // The given local path is stored with setRemotePath, which performUpload opens as the
        // file. The random UUID stored with setLocalPath is the ID returned to the caller.
        item.setRemotePath(localPath);
        uploadUrl = UUID.randomUUID().toString();
        item.setLocalPath(uploadUrl);
        try {
            // put on this unbounded queue does not wait for space; if the thread is interrupted,
            // the catch makes the method return null.
            pendingTasks.put(item);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            uploadUrl = null;
        }
        return uploadUrl;
    }


    /**
     * アップロードをキャンセルする(現在処理中のものかどうか、キューからも確認する)
     * @param retry
     */
    public void cancelTask(int retry) {
        // Copies the field once, so the checks and the event use the same item even if currentTask
        // changes on another thread meanwhile.
        UploadItem currentTask = this.currentTask;
        // This branch is taken only for the running upload with a matching retry count and a live
        // uploader; listeners then receive finishUpload, not errorUpload.
        if(currentTask != null && uploader != null && currentTask.getRetryCount() == retry) {
            scheduleWork();
            dispatchEvent("finishUpload", currentTask, UploadItem.class);
            this.currentTask = null;
        }
        else {
            // Otherwise only the first waiting item with that retry count is removed, and any
            // later matches stay queued.
            Object[] tasks = pendingTasks.toArray();
            if(tasks != null) {
                for(int i=0; i < tasks.length; i++) {
                    UploadItem task = (UploadItem)tasks[i];
                    if(task.getRetryCount() == retry) {
                        //該当するタスクをキューから削除する
                        pendingTasks.remove(task);
                        return;
                    }
                }
            }
        }
    }

    /**
     * サービスの一時停止
     * @param flg
     */
    public void setSuspended(boolean flg) {
        // The flag is written before the UploadStopper thread starts, so that thread sees the new
        // value. The call returns without waiting for the thread.
        suspended = flg;
        (new Thread(new UploadStopper(this))).start();
    }

    /**
     * ストリームから読み込まれたデータと一緒に進捗状態も報告する
     */
    interface ByteCountListener {
        /**
         * Receives the running byte total after each read, not the size of that single read.
         */
        void onBytesRead(long total);
    }
}
