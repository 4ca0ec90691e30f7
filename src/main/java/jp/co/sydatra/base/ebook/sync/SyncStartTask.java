/*
 * Carries out one sync request, given the sync type as its first parameter, and reads only
 * types[0]. It checks the network, login and app state, then makes sure the sync service is
 * started and bound. It waits for the binder and finally queues the type with putTask. Early exits
 * either end silently or send a status broadcast. SyncClient.startTask creates it with the Sync
 * executor.
 */
package jp.co.sydatra.base.ebook.sync;

import android.content.Intent;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SequentialTask;

public class SyncStartTask extends SequentialTask<Integer, Void, Void>{
    /**
     * Shared with the caller; this task reads the client's remoteService and, through start and
     * stop, resets it.
     */
    public final SyncClient client;

    public SyncStartTask(final SyncClient client, SequentialTask.ExecutorType type) {
        super(type);
        this.client = client;
    }
    @Override
    public Void doInBackground(Integer... types) {
        // 通信可能なネットワークが接続されていなければ終了する。
        if(!NetworkUtils.hasNetworkCapability()) {
            // With no usable network the task returns without any broadcast, so listeners hear
            // nothing for this type.
            return null;
        }

        // Login checks run only when simpleBookShelf is off.
        if (!AppConfig.simpleBookShelf) {
            // ログインチェックする 
            if(LoginInfo.isLoginMissing()) {
                return null;
            }
            LoginService loginService = new LoginService(); 
            // A checkLogin result of -1 triggers an auto-login. The assertion id is then checked
            // separately, so a second auto-login runs if it is still null or empty.
            if(loginService.checkLogin(false, (AccountListener) null) == -1) {
                loginService.autoLogin(10, null);
            }
            String cookie = loginService.getAssertionId();
            if (cookie == null || cookie.length() == 0) {
                loginService.autoLogin(10, null);
            }
        }
    
        // サービスが有効な間は処理させない。
        if(EbookApplication.getInstance().isSyncActive()){
            // Returns without broadcasting while the application reports an active sync.
            return null;
        }
    
            // ダウンロードモード。同期を発火させない
            if (EbookApplication.getAppState().isDownloadMode()) {
                // Download mode answers with status 4 and result 0 instead of queueing. Rest mode
                // below uses status 5, and the failure path uses status 2, each carrying the
                // requested type.
                final Intent intent = new Intent(SyncConfig.getConfig().getBroadcastAction());
                intent.putExtra("type", types[0]);
                intent.putExtra("result", 0);
                intent.putExtra("status", 4);
                EbookApplication.getInstance().sendBroadcast(intent,SyncConfig.getConfig().getPermission());
                return null;
            }
    
            // 休題モードの時も同期を発火させない
            if (EbookApplication.getAppState().isRestMode()) {
                final Intent intent = new Intent(SyncConfig.getConfig().getBroadcastAction());
                intent.putExtra("type", types[0]);
                intent.putExtra("result", 0);
                intent.putExtra("status", 5);
                EbookApplication.getInstance().sendBroadcast(intent,SyncConfig.getConfig().getPermission());
                return null;
            }
    
        // サービスが起動しているかどうかをチェック
        if(!SyncClient.isServiceRunning(this.client)){
            // サービス再起動
            this.client.start(EbookApplication.getAppContext());
        }else if(SyncClient.getRemoteService(this.client) == null){
            // The service is running but no binder is held, so it is stopped and started again so
            // that a fresh bind can deliver one through SyncConnection.
            this.client.stop(EbookApplication.getAppContext());
            this.client.start(EbookApplication.getAppContext());
        }
        
        // Polls every 300 ms; count exceeds 30 after 31 sleeps, so the wait ends after about 9.3
        // seconds if no binder is stored.
        int count=0;
        while(SyncClient.getRemoteService(this.client) ==null){
            try {
                Thread.sleep(300);
                count++;
                if(count>30){
                    break;
                }
            } catch (InterruptedException e) {

            }
        }
        
        // error stays true when no binder arrived in time or putTask threw RemoteException.
        boolean error = true;
        if (SyncClient.getRemoteService(this.client) != null) {
            try {
                SyncClient.getRemoteService(this.client).putTask(types[0]);
                error = false;
            } catch (RemoteException e) {
            }
        }
        if(error) {
            // Status 2 tells listeners this request was not queued.
            Intent intent = new Intent(SyncConfig.getConfig().getBroadcastAction());
            intent.putExtra("type", types[0]);
            intent.putExtra("result", 0);
            intent.putExtra("status", 2);
            EbookApplication.getInstance().sendBroadcast(intent,SyncConfig.getConfig().getPermission());
        }
        return null;
    }

}
