/*
 * Adapts the in-process DownloadListener interface to a remote IHttpDownloaderListener. Each event
 * is passed on with its request only, and the DownloadEvent is dropped. A RemoteException from the
 * remote side is caught and ignored, so an unreachable listener does not throw into the code that
 * fires the events.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.os.RemoteException;

public class CallbackForwarder implements DownloadListener {
	public final RemoteDownloadService service;
	/**
	 * RemoteDownloadService uses this remote listener as the map key for this forwarder.
	 */
	public final IHttpDownloaderListener callback;

	public CallbackForwarder(final RemoteDownloadService service, final IHttpDownloaderListener callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onFinished(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onFinished(task);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onStarted(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onStarted(task);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onPaused(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onPaused(task);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onFailed(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onFailed(task);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onProgress(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onProgress(task);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onCancelled(DownloadRequest task, DownloadEvent event) {
		try {
			callback.onCancelled(task);
		} catch (RemoteException e) {
		}
	}

}
