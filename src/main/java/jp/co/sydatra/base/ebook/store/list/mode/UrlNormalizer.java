package jp.co.sydatra.base.ebook.store.list.mode;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.util.AppSettings;

public class UrlNormalizer {

	public static String normalizeUrl(String url){

		String prevQuery = url;

		// URLs ending in "html" and those containing "//k-storeapp" come back untouched, so they
		// get no settings parameters and no ver.
		if(prevQuery.endsWith("html")) return url;

		if(prevQuery.indexOf("//k-storeapp") >= 0) return url;

		// The tokens come from the original URL, so the contains checks below match whole
		// parameters only: "displayCtrl=10" does not count as "displayCtrl=1".
		String[] str = prevQuery.split("&");

		// reset readerFlag when the reader filter is off
		if(!AppSettings.isStoreReaderFilter() &&
			Arrays.asList(str).contains("readerFlag=1")){
				prevQuery = prevQuery.replace("readerFlag=1","readerFlag=0");
		}

		// No exact displayCtrl=1 parameter is present, so the branch is chosen by how the URL
		// ends: "&", "php" (no query yet), a displayCtrl=1 stuck to the path, or anything else.
		if (!Arrays.asList(str).contains("displayCtrl=1")){
			if(prevQuery.endsWith("&")) {
				if(AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					// E.g. "list.php?a=1&" with safesearch and the reader filter on becomes
					// "list.php?a=1&displayCtrl=1&readerFlag=1&".
					prevQuery = prevQuery + "displayCtrl=1&readerFlag=1&";
				} else if(AppSettings.isStoreSafeSearch()){
					// With safe search on and the filter off, only displayCtrl is added; no
					// readerFlag is written.
					prevQuery = prevQuery + "displayCtrl=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					if(AppSettings.isStoreReaderFilter()){
						prevQuery = prevQuery + "displayCtrl=0&readerFlag=1&";
					} else {
						prevQuery = prevQuery + "displayCtrl=0&";
					}
				}
			} else if(prevQuery.endsWith("php")) {
				if(AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&displayCtrl=1&readerFlag=1&";
				} else if(AppSettings.isStoreSafeSearch() && !AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&displayCtrl=1&readerFlag=0&";
				} else if(!AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&displayCtrl=0&readerFlag=1&";
				} else if(!AppSettings.isStoreSafeSearch() && !AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&displayCtrl=0&readerFlag=0&";
				} else {
					prevQuery = prevQuery + "?&";
				}
			} else if(prevQuery.endsWith("displayCtrl=1")) {
				if(AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "&readerFlag=1&";
				} else if(AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery + "&";
				} else if(!AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					// With safe search off, that stuck-on displayCtrl=1 becomes 0 before the
					// reader flag is added.
					prevQuery = prevQuery.replace("displayCtrl=1","displayCtrl=0") + "&readerFlag=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery.replace("displayCtrl=1","displayCtrl=0") + "&";
				} else if(AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "&readerFlag=1&";
				} else {
					prevQuery = prevQuery + "&";
				}
			} else {
				if(AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "&displayCtrl=1&readerFlag=1&";
				} else if(AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery + "&displayCtrl=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					if(AppSettings.isStoreReaderFilter()){
						prevQuery = prevQuery + "&displayCtrl=0&readerFlag=1&";
					} else {
						prevQuery = prevQuery + "&displayCtrl=0&";
					}
				} else {
					prevQuery = prevQuery + "&";
				}
			}
		} else {
			// displayCtrl=1 already exists; with safe search off, displayCtrl=0 is appended after
			// it and the existing token is left in place.
			if(prevQuery.endsWith("&")) {
				if(!AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "displayCtrl=0&readerFlag=1&";
				} else if(AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "readerFlag=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery + "displayCtrl=0&";
				}
			} else if(prevQuery.endsWith("php")) {
				if(!AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&displayCtrl=0&readerFlag=1&";
				} else if(AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "?&readerFlag=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery + "?&displayCtrl=0&";
				} else {
					prevQuery = prevQuery + "?&";
				}
			} else {
				if(!AppSettings.isStoreSafeSearch() && AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "&displayCtrl=0&readerFlag=1&";
				} else if(AppSettings.isStoreReaderFilter()){
					prevQuery = prevQuery + "&readerFlag=1&";
				} else if(!AppSettings.isStoreSafeSearch()){
					prevQuery = prevQuery + "&displayCtrl=0&";
				} else {
					prevQuery = prevQuery + "&";
				}
			}
		}

		//display_not_reserve
		if(!AppSettings.isStoreDisplayNotReserve() && prevQuery.indexOf("preorderFlag=2") >= 0){
			// Display-not-reserve maps to preorderFlag=2 and its absence to preorderFlag=0: an
			// existing opposite value is swapped, and a missing flag is added. If the flag already
			// matches the setting, nothing changes.
			if(prevQuery.endsWith("&")) {
				prevQuery = prevQuery.replace("preorderFlag=2","preorderFlag=0");
			} else {
				prevQuery = prevQuery.replace("preorderFlag=2","preorderFlag=0") + "&";
			}
		} else if(AppSettings.isStoreDisplayNotReserve() && prevQuery.indexOf("preorderFlag=0") >= 0){
			if(prevQuery.endsWith("&")) {
				prevQuery = prevQuery.replace("preorderFlag=0","preorderFlag=2");
			} else {
				prevQuery = prevQuery.replace("preorderFlag=0","preorderFlag=2") + "&";
			}
		} else if(!AppSettings.isStoreDisplayNotReserve() && prevQuery.indexOf("preorderFlag") < 0){
			if(prevQuery.endsWith("&")) {
				prevQuery = prevQuery + "preorderFlag=0&";
			} else {
				prevQuery = prevQuery + "&preorderFlag=0&";
			}
		} else if(AppSettings.isStoreDisplayNotReserve() && prevQuery.indexOf("preorderFlag") < 0){
			if(prevQuery.endsWith("&")) {
				prevQuery = prevQuery + "preorderFlag=2&";
			} else {
				prevQuery = prevQuery + "&preorderFlag=2&";
			}
		}

		// ver goes last, directly after the trailing '&' left by the steps above.
		return prevQuery + "ver=2.0.0.0";
	}
}
