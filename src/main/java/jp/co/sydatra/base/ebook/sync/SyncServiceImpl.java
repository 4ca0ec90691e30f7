/*
 * Service-side endpoint of RemoteSyncService: the stub's onTransact unpacks each call, and the
 * overrides here forward it to the SyncService given to the constructor. Results are returned
 * unchanged, so they travel back in the reply.
 */
package jp.co.sydatra.base.ebook.sync;

import android.os.RemoteException;

import jp.co.sydatra.base.ebook.hybooksync.SyncService;

public class SyncServiceImpl extends RemoteSyncService.SyncServiceStub {
    
    /**
     * Target of every forwarded call; if it is null, each forwarded method throws
     * NullPointerException.
     */
    public final SyncService service;
    
    public SyncServiceImpl(SyncService service){
        this.service = service;
    }
    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#setStopReady(boolean)
     */
    @Override
    public void setStopReady(boolean ready) throws RemoteException {
        service.setStopReady(ready);
        
    }

    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#setSyncOrder(boolean)
     */
    @Override
    public void setSyncOrder(boolean start) throws RemoteException {
        service.setSyncOrder(start);

    }

    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#cancel()
     */
    @Override
    public void cancel() throws RemoteException {
        service.cancel();

    }

    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#setSyncReady(int)
     */
    @Override
    public void setSyncReady(int ready) throws RemoteException {
        service.setSyncReady(ready);
    }

    /* (non-Javadoc)
     * @see RemoteSyncService#setCurrentActivity(int)
     */
    @Override
    public void setCurrentActivity(int activity) throws RemoteException {
        service.setCurrentActivity(activity);
    }

    /**
     * 
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#isExcutingUploadGraffiti(int)
     */
    @Override
    public boolean isExcutingUploadGraffiti(int type) throws RemoteException {

        // A true result travels as 1 and comes back as true through the proxy's nonzero check.
        return service.isExcutingUploadGraffiti(type);
    }
    /**
     * 
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#isExcutingDownloadGraffiti(int)
     */
    @Override
    public boolean isExcutingDownloadGraffiti(int type) throws RemoteException {

        return service.isExcutingDownloadGraffiti(type);
    }
    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#putTask(int)
     */
    @Override
    public int putTask(final int type) throws RemoteException {
        // Whatever int putTask returns becomes case 3's reply; SyncStartTask does not read it.
        return service.putTask(type);
    }
    @Override
    public int getSyncReady() throws RemoteException {
        return 0;
    }
    /* (non-Javadoc)
     * @see jp.co.sydatra.base.ebook.sync.RemoteSyncService#registBookFromCloud(java.lang.String, java.lang.String)
     */
    @Override
    public int registBookFromCloud(String syncData, String hyBookId) throws RemoteException {
        // The int returned here is what SyncClient.registBook hands to its caller when a binder is
        // available.
        return service.registBookFromCloud(syncData, hyBookId);
    } 

}
