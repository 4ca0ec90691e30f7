/*
 * Sends an HTTP request through HttpClient and hands a successful body to the given BaseXmlParser.
 * Failures are reported to that same parser as a numeric code plus a localized message. Both entry
 * points follow the same steps: check the network and the url, default the method to "" and the
 * timeout to 30000 ms, run the request, then switch on its result code. fetchWithDisplayCtrl also
 * adds a displayCtrl parameter taken from the store safe-search setting.
 */
package jp.co.sydatra.base.ebook.flets;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.BaseXmlParser;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class ContentFetcher {

	/**
	 * Body of the last request that returned 0; it stays null until then and is kept even when
	 * parsing that body fails.
	 */
	public String response = null;

	/**
	 * Returns -1 with no network or a null url, and -2 when the body fails to parse; otherwise it
	 * returns the client's own result code unchanged.
	 */
	public int fetchWithDisplayCtrl(final BaseXmlParser parser,
									String url,
									final String httpMethod,
									final int postRetryCount,
									final int conTimeout)
	{
		if(!NetworkUtils.isNetworkAvailable()) return -1;
		if(url == null) return -1;
		String method = httpMethod;
		if (httpMethod == null) {
			method = "";
		}
		int timeout = conTimeout;
		if (timeout == 0) {
			timeout = 30000;
		}

		// The value is 1 with safe search on and 0 with it off; for example, method "a=1" becomes
		// "a=1&displayCtrl=1", and "a=1&" becomes "a=1&displayCtrl=1".
		int displayCtrl = AppSettings.isStoreSafeSearch() ? 1 : 0;
		if (httpMethod != null && httpMethod.length() != 0){
			if (httpMethod.endsWith("&")) {
				method = httpMethod + "displayCtrl=" + displayCtrl;
			} else {
				method = httpMethod + "&displayCtrl=" + displayCtrl;
			}
		} else {
			// With no method string the parameter goes on the URL, but only if the URL already
			// contains '&'; "list.php?a=1" is sent unchanged.
			if(url.indexOf("&") >= 0){
				if (url.endsWith("&")) {
					url = url + "displayCtrl=" + displayCtrl;
				} else {
					url = url + "&displayCtrl=" + displayCtrl;
				}
			}
		}
		HttpClient client = new HttpClient();
		client.setTimeout(timeout);

		int res = client.request(url,method,postRetryCount);
		// Result 1 is passed back with no report, 0 is parsed, -2 is reported as 903 (timeout),
		// and any other code is reported as 902 and returned as is.
		switch(res){
			case 1:
				break;
			case 0:
				response = client.getResponseBody();
				if(!parser.parse(client.getResponseBody())){
					parser.reportError(907, EbookApplication.getAppContext().getString(StringResourceIds.network_parse_error));
					return -2;
				}
				break;
			case -2:
				parser.reportError(903, EbookApplication.getAppContext().getString(StringResourceIds.network_timeout));
				break;
			default:
				parser.reportError(902, EbookApplication.getAppContext().getString(StringResourceIds.network_error));
				break;
		}

		return res;
	}


	/**
	 * Same request, parse and report flow as fetchWithDisplayCtrl, but the URL and method are sent
	 * without a displayCtrl parameter.
	 */
	public int fetchPlain(final BaseXmlParser parser,
					String url,
					final String httpMethod,
					final int postRetryCount,
					final int conTimeout){
		if(!NetworkUtils.isNetworkAvailable()) return -1;
		if(url == null) return -1;
		String method = httpMethod;
		if (httpMethod == null) {
			method = "";
		}
		int timeout = conTimeout;
		if (timeout == 0) {
			timeout = 30000;
		}

		HttpClient client = new HttpClient();
		client.setTimeout(timeout);

		int res = client.request(url,method,postRetryCount);
		switch(res){
			case 1:
				break;
			case 0:
				response = client.getResponseBody();
				if (!parser.parse(client.getResponseBody())) {
					parser.reportError(907, EbookApplication.getAppContext().getString(StringResourceIds.network_parse_error));
					return -2;
				}
				break;
			case -2:
				parser.reportError(903, EbookApplication.getAppContext().getString(StringResourceIds.network_timeout));
				break;
			default:
				parser.reportError(902, EbookApplication.getAppContext().getString(StringResourceIds.network_error));
				break;
		}
		return res;
	}
}
