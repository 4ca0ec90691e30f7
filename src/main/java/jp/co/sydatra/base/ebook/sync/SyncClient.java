package jp.co.sydatra.base.ebook.sync;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybooksync.SyncService;
import jp.co.sydatra.base.ebook.util.SequentialTask;

/**
 * Holds one service connection and the binder it delivers. The binder is null until
 * onServiceConnected and after unbind.
 */
public class SyncClient {
    public ServiceConnection connection = null;
    public RemoteSyncService remoteService;

    /**
     * A second call does nothing to the connection, while the binder is cleared every time.
     */
    public final void unbind() {
        if(this.connection!=null){
            EbookApplication.getAppContext().unbindService(this.connection);
            this.connection=null;
        }
        this.remoteService=null;
    }
    public static void unbindStatic(SyncClient client) {
        client.unbind();
    }
    public final boolean isServiceRunning(){
        ActivityManager manager = (ActivityManager)EbookApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A service matches only when both the package and the SyncService class name are the
        // app's own.
        for(ActivityManager.RunningServiceInfo info: manager.getRunningServices(Integer.MAX_VALUE)){
            if(info.service.getPackageName().equals(EbookApplication.getAppContext().getPackageName())){
                if(SyncService.class.getName().equals(info.service.getClassName()))
                    return true;
            }
        }
        return false;
    }
    public static boolean isServiceRunning(SyncClient client) {
        return client.isServiceRunning();
    }
    public static RemoteSyncService getRemoteService(SyncClient client) {
        return client.remoteService;
    }
    public static void setRemoteService(SyncClient client, RemoteSyncService service) {
        client.setRemoteService(service);
    }
    public final void setRemoteService(RemoteSyncService service){
        this.remoteService = service;
    }

    /**
     * 同期を停止する。
     */
    public void stop(final Context context){
        if(this.connection !=null){
            context.unbindService(this.connection);
            this.connection=null;
        }
        // The client unbinds before stopping the service. The remoteService field is cleared
        // here.
        this.remoteService=null;
        context.stopService(new Intent(context,SyncService.class));
    }

    public void release(final Context context) {

        if(this.connection != null){
            context.unbindService(this.connection);
            this.connection = null;
        }

        // The stop-ready signal is sent through the binder still held, after unbinding. A
        // RemoteException is dropped.
        if(this.remoteService != null){
            try {
                this.remoteService.setStopReady(true);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * 同期を開始する。
     *
     * @param context
     */
    public void start(Context context){
        // Starting the service first keeps it alive beyond the binding. Binding happens only when
        // startService returns a component.
        ComponentName component  = context.startService(new Intent(context,SyncService.class));

        if(component !=null){
            // The connection remembers the component, so only its own callbacks set the binder.
            if(this.connection != null){
                context.unbindService(this.connection);
            }
            this.connection = new SyncConnection(this,component);
            context.bindService(new Intent(context,SyncService.class), this.connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 同期をキャンセルする。
     */
    public void cancelSync(){

        if(this.remoteService != null) {
            try {
                this.remoteService.cancel();
            } catch (RemoteException e) {
            }
        }

    }

    /**
     * アップロードを実行しているかを取得する。
     *
     * @param type 同期の種類
     * @return 実行中の場合、true。それ以外の場合false。
     *
     */
    public boolean isUploading(final int type) {
        // False is returned both with no binder and on a remote failure, so false does not prove
        // the service is idle.
        if (this.remoteService != null) {
            try {
                return this.remoteService.isExcutingUploadGraffiti(type);
            } catch (RemoteException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 非同期的に指定同期を開始する。
     * @param type 同期の種類
     * @return 0
     */
    public int startTask(int type){
        // Returns 0 at once. The real outcome arrives later as a broadcast from the task.
        SyncStartTask task = new SyncStartTask(this,SequentialTask.ExecutorType.Sync);
        Integer param = type;
        task.execute2(param);
        return 0;
    }


    /**
     * ダウンロードを実行しているかを取得する。
     *
     * @param type 同期の種類
     * @return 実行中の場合、true。それ以外の場合false。
     */
    public boolean isDownloading(final int type) {
        if (this.remoteService != null) {
            try {
                return this.remoteService.isExcutingDownloadGraffiti(type);
            } catch (RemoteException e) {
                return false;
            }
        }
        return false;
    }
    /**
     * 本を同期リストに登録する。
     *
     * @param syncData
     * @param hyBookId
     */
    public int registBook(String syncData, String hyBookId) {
        // サービスが起動しているかどうかをチェック
        if(!isServiceRunning()){
            // サービス再起動
            start(EbookApplication.getAppContext());
        }else if(this.remoteService == null){
            stop(EbookApplication.getAppContext());
            start(EbookApplication.getAppContext());
        }

        // Polls every 300 ms for up to 31 sleeps, about 9.3 seconds, blocking the caller. On the
        // main thread the binder callback cannot arrive during the wait.
        int count=0;
        while(this.remoteService ==null){
            try {
                Thread.sleep(300);
                count++;
                if(count>30){
                    break;
                }
            } catch (InterruptedException e) {

            }
        }

        if(this.remoteService!=null){
            try {
                return this.remoteService.registBookFromCloud(syncData, hyBookId);
            } catch (RemoteException e) {
            }
        }

        // 0 also results when no binder arrived or the call failed, which is indistinguishable
        // from the service returning 0.
        return 0;
    }

    /**
     * 同期順番情報を通知する。
     * @param playOrder
     */
    public void setSyncOrder(boolean playOrder){
        // With no binder, or on a remote failure, the order is silently dropped.
        if(remoteService!=null){
            try {
                remoteService.setSyncOrder(playOrder);
            } catch (RemoteException e) {
            }
        }
    }
    /** Starts a sync of the given types; the same as startTask. */
    public void startSync(int type) {
        startTask(type);
    }

    /** Same as startTask, for the callers that pass the types as a message. */
    public void sendMessage(int type) {
        startTask(type);
    }

    /** Same as startTask, after the database was rebuilt. */
    public void notifyChange(int type) {
        startTask(type);
    }

    /** Asks the running sync to stop, before a caller waits for it and writes the database. */
    public void stopSync() {
        cancelSync();
    }

    /** Same as stopSync. */
    public void requestStop() {
        cancelSync();
    }

    /** Same as stopSync; called before each write to the library database. */
    public void reset() {
        cancelSync();
    }

    /** Starts the sync service when it is not running. */
    public void check(Context context) {
        if (!isServiceRunning()) {
            start(context);
        }
    }

    /** Binds the sync service again when its binder is gone. */
    public void refresh() {
        if (this.remoteService == null) {
            start(EbookApplication.getAppContext());
        }
    }

    /** Same as refresh, after the database changed. */
    public void reload() {
        refresh();
    }

    /** Registers a book taken from the cloud list and returns its book id; the same as registBook. */
    public int findBookId(String syncData, String hyBookId) {
        return registBook(syncData, hyBookId);
    }
}
