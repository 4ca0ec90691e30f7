/*
 * Answers connectivity questions from the system ConnectivityManager reached through the
 * application context. isNetworkAvailable scans every known network and reports true on the first
 * one with internet capability, also requiring validation from API 23 (M). isWifiOrMobileConnected
 * checks only the active network on M and later, and before that the Wi-Fi and WiMAX network
 * infos.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import jp.co.sydatra.base.ebook.EbookApplication;

public class NetworkUtils {

	/**
	 * ネットワーク接続状況の有無確認
	 * 1つでもネットワーク接続している状態なら
	 * trueを返す
	 *
	 * @return true=接続, false=切断
	 */
	public static boolean isNetworkAvailable() {
		return hasNetworkCapability();
	}

	public static boolean hasNetworkCapability() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) EbookApplication.getAppContext()
				.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated as offline.
		if (connectivityManager == null) return false;
		// Any one qualifying network is enough, so the order of the networks does not change the
		// answer.
		for (final Network network : connectivityManager.getAllNetworks()) {
			final NetworkCapabilities netCaps = connectivityManager.getNetworkCapabilities(network);
			if (netCaps != null) {
				// Validated means the system has confirmed the network reaches the internet, so a
				// network stuck behind a sign-in page does not count.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// M以降は NET_CAPABILITY_VALIDATED もチェック
					if (netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
							&& netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
						return true;
				} else {
					if (netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
						return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiOrMobileConnected(){
		final ConnectivityManager connectivityManager=
				(ConnectivityManager)EbookApplication.getAppContext()
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final NetworkCapabilities netCaps = connectivityManager.getNetworkCapabilities(
					connectivityManager.getActiveNetwork());
			// Only Wi-Fi transport counts here; a cellular or missing active network gives false.
			return netCaps != null && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
		} else {
			final NetworkInfo wifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			final NetworkInfo wimax = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIMAX);
			// && binds tighter than ||, so each network type must be both available and connected
			// on its own.
			return wifi != null && wifi.isAvailable() && wifi.isConnected() ||
			wimax != null && wimax.isAvailable() && wimax.isConnected();
		}
	}

}
