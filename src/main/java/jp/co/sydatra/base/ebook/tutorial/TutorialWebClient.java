/*
 * WebViewClient for the tutorial page that replaces a failed load with the bundled
 * update_information_404.html asset.
 */
package jp.co.sydatra.base.ebook.tutorial;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TutorialWebClient extends WebViewClient {

	public final TutorialPages.TutorialFragment fragment;

	public TutorialWebClient(TutorialPages.TutorialFragment fragment){
		super();

		this.fragment = fragment;
	}

	/**
	 * The four-argument error callback; the error code, description and URL are all ignored.
	 */
	@Override
	public void onReceivedError(WebView webView,
								int errorCode,
								String description,
								String failingUrl
	){
		webView.loadUrl("file:///android_asset/update_information_404.html");
	}
}
