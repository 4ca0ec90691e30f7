/*
 * Builds store page URLs whose scheme and host depend on NetConfig.direction: a nonzero value
 * selects the staging host over http, and zero selects the production host over https. Each URL
 * method starts from a fresh builder, so the results share no state. The flag fields hold 0 and
 * the powers of two from 1 to 64.
 */
package jp.co.sydatra.base.ebook.store.list.mode;

import android.net.Uri;

import jp.co.sydatra.base.ebook.net.NetConfig;

public class StoreUrls {

	public static final String host =NetConfig.host;
	public static int flagNone = 0;
	public static int flagOne = 1;
	public static int flagTwo = 2;
	public static int flagFour = 4;
	public static int flagEight = 8;
	public static int flagSixteen = 16;
	public static int flagThirtyTwo = 32;
	public static int flagSixtyFour = 64;

	public static Uri.Builder baseUriBuilder(){
		return new Uri.Builder()
			.scheme( isStaging() ? "http" : "https" )
			.authority( isStaging() ? "stg-ebooks.bookstore.example" : "ebooks.bookstore.example" );
	}

	/**
	 * Any nonzero direction counts as staging, not only 1.
	 */
	public static boolean isStaging(){
		return (NetConfig.direction != 0);
	}

	public static String itemDetailUrl(){
		return baseUriBuilder()
			.path("/store/detail.php")
			.appendQueryParameter("itemId","")
			.build().toString();
	}

	public static String programDetailUrl(){
		return baseUriBuilder()
			.path("/store/detail.php")
			.appendQueryParameter("programId","")
			.build().toString();
	}

	public static String memberIndexUrl(){
		return baseUriBuilder()
			.path("/store/member/index.php")
			.build().toString();
	}

	/**
	 * displayCtrl is fixed at 1 here, whatever the safe-search setting.
	 */
	public static String myStoreUrl(){
		return baseUriBuilder()
			.path("/store/mystore.php")
			.appendQueryParameter("displayCtrl","1")
			.build().toString();
	}


}
