/*
 * Sends the same stored intent through HttpDownloader.sendBroadcast whenever a network becomes
 * available or is lost. The intent carries no details of the network.
 */
package jp.co.sydatra.base.ebook.transfer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import jp.co.sydatra.base.ebook.download.HttpDownloader;

public class NetworkChangeReceiver extends ConnectivityManager.NetworkCallback {

	public final HttpDownloader downloader;
	public final Intent intent;

	public NetworkChangeReceiver(HttpDownloader downloader, final Intent it) {
		this.downloader = downloader;
		this.intent = it;
	}

	@Override
	public void onAvailable(Network network) {
		super.onAvailable(network);
		this.downloader.sendBroadcast(intent);
	}

	@Override
	public void onLost(Network network) {
		super.onLost(network);
		this.downloader.sendBroadcast(intent);
	}
}
