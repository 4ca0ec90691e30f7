/*
 * WebViewClient for the update-information page that loads the bundled 404 asset when the page
 * fails to load. The two error callbacks split the work by API level: at 23 and above only the
 * request-based one acts, and below 23 only the older four-argument one does.
 */
package jp.co.sydatra.base.ebook.tutorial;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UpdateInfoWebClient extends WebViewClient {

	public final TutorialPages.UpdateInformationFragment fragment;

	public UpdateInfoWebClient(TutorialPages.UpdateInformationFragment fragment){
		super();

		this.fragment = fragment;
	}

	/**
	 * Only main-frame failures swap the page, so a failing image or script leaves the page content
	 * as it is.
	 */
	@Override
	public void onReceivedError(WebView webView,
								WebResourceRequest webResourceRequest,
								WebResourceError webResourceError
	){
		// Marshmallow 未満の場合は処理しない
		if(Build.VERSION.SDK_INT < 23)
			return;

		if(webResourceRequest.isForMainFrame()){
			webView.loadUrl("file:///android_asset/update_information_404.html");
		}
	}

	/**
	 * Returns at once on API 23 and above, so the 404 page is never loaded twice for one error.
	 */
	@Override
	public void onReceivedError(WebView webView,
								int errorCode,
								String description,
								String failingUrl
	){
		if(Build.VERSION.SDK_INT >= 23)
			return;

		webView.loadUrl("file:///android_asset/update_information_404.html");
	}
}
