/*
 * Binder stub that exposes HttpDownloader to other processes. Each IHttpDownloader call is handed
 * to a single downloader method, and remote listeners are wrapped in CallbackForwarder objects.
 * The callbacks map links each remote listener to its forwarder, so that removal detaches that
 * same forwarder. Adding and removing entries in the map is synchronized on the map.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.RemoteException;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.license.LicenseInfo;

public class RemoteDownloadService extends IHttpDownloader.Stub {

	public final HttpDownloader downloader;
	/**
	 * A later proxy for the same remote object may be a different instance, which is why findKey
	 * compares binders.
	 */
	public final HashMap<IHttpDownloaderListener, DownloadListener> callbacks = new HashMap<IHttpDownloaderListener, DownloadListener>();

	public RemoteDownloadService(final HttpDownloader service) {
		this.downloader = service;
	}

	@Override
	public void addListener(IHttpDownloaderListener obj) throws RemoteException {
		final CallbackForwarder listener = new CallbackForwarder(this, obj);
		synchronized (callbacks) {
			callbacks.put(obj, listener);
		}
		// The forwarder is registered with the downloader outside the map lock, after the map
		// entry is made.
		downloader.addListener(listener);
	}

	/**
	 * Matches by binder identity. With no match it returns the argument, so the get and remove
	 * that follow find nothing and no forwarder is detached. It iterates the map, so callers hold
	 * the callbacks lock.
	 */
	private IHttpDownloaderListener findKey(IHttpDownloaderListener obj) {
		for (IHttpDownloaderListener key : callbacks.keySet()) {
			if (key.asBinder().equals(obj.asBinder())) {
				return key;
			}
		}
		return obj;
	}

	@Override
	public void removeListener(IHttpDownloaderListener obj) throws RemoteException {
		synchronized (callbacks) {
			final IHttpDownloaderListener key = findKey(obj);
			DownloadListener listener = callbacks.get(key);
			if (null != listener) {
				downloader.removeListener(listener);
			}
			callbacks.remove(key);
		}
	}

	@Override
	public void resume() throws RemoteException {
		downloader.stopMainLoop();
	}

	@Override
	public boolean isBusy() throws RemoteException {
		return downloader.hasPendingMainTasks();
	}

	@Override
	public boolean isActive(int bookId) throws RemoteException {
		return downloader.hasThumbnailTask(bookId);
	}

	@Override
	public int getActiveCount() throws RemoteException {
		return downloader.countPendingSubTasks();
	}

	@Override
	public void reset() throws RemoteException {
		downloader.retryUncompletedTasks();
	}

	@Override
	public boolean isPaused() throws RemoteException {
		return downloader.hasPendingSubTasks();
	}

	@Override
	public void release() throws RemoteException {
		downloader.cancelMainTasks();
	}

	@Override
	public int getQueueSize() throws RemoteException {
		return downloader.countPendingMainTasks();
	}

	@Override
	public String getResult(int status) throws RemoteException {
		return downloader.startBookDownload(status);
	}

	@Override
	public String download(String url, String savePath, int mode, int timeout,
			int retryCount, boolean errorAutoRetry, LicenseInfo logininfo,
			String memberId, boolean returnResponse) throws RemoteException {
		final String id = downloader.enqueueDownload(url, savePath, mode, timeout, retryCount, errorAutoRetry, logininfo, memberId, returnResponse);
		return id;
	}

	@Override
	public void stop() throws RemoteException {
		downloader.cancelAllTasks();
	}

	/**
	 * The int argument is passed to cancelTaskById as a task id.
	 */
	@Override
	public void setMaxConnections(int maxConnection) throws RemoteException {
		downloader.cancelTaskById(maxConnection);
	}

	@Override
	public void setPaused(boolean isPaused) throws RemoteException {
		downloader.setServiceRunning(isPaused);
	}

}
