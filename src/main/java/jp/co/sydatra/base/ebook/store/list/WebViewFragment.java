/*
 * Hosts the store's PageWebView and loads store pages into it with device and login request
 * headers. configure stores the clients and URL and calls loadUrl, which does nothing until the
 * view exists and the clients and URL are set. onActivityCreated sets up caching, user agent,
 * storage and touch focus and also calls loadUrl, so whichever of the two runs later starts the
 * load. The page can call back through the store_js JavaScript interface to toggle the activity's
 * FAB; onDestroyView tears the view down and nulls it, which is why onSaveInstanceState checks for
 * null.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.store.PageWebView;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

@SuppressLint({"SetJavaScriptEnabled"})
public class WebViewFragment extends ProgramGridFragment {
	// onActivityCreated overwrites this with the app's private appcache directory; it is static,
	// so every instance sees the last value set.
	public static String appCachePath = "/data/data/store/appcache";
    public PageWebView webView;
	public String url;
	public StoreActivity.StoreWebViewClient webViewClient;
	public StoreActivity.StoreWebChromeClient webChromeClient;

    /**
     * Returns the store activity hosting the given fragment.
     */
    public static StoreActivity getStoreActivityOf(WebViewFragment fragment) {
        return fragment.getStoreActivity();
    }

    /**
     * Returns the hosting store activity.
     */
    public final StoreActivity getStoreActivity() {
        return (StoreActivity) super.getActivity();
    }

    /**
	 * Creates a new WebViewFragment with the given arguments.
	 */
	public static WebViewFragment newInstance(Bundle params) {
        WebViewFragment frag = new WebViewFragment();
        if(params == null) {
            params = new Bundle();
        }
        frag.setArguments(params);
        return frag;
	}

	@Override
	public void onDestroyView() {
		// Teardown order: stop loading, drop the chrome client so no more callbacks reach the
		// fragment, detach the view from its parent, then destroy it. Nulling the field makes the
		// later null checks skip the view.
		this.webView.stopLoading();
		this.webView.setWebChromeClient(null);
		releaseWebView(this.webView);
		this.webView.destroy();
		this.webView = null;
		super.onDestroyView();
	}
	
	/**
	 * Detaches the view from its parent, so destroy() is not called on a view still in a window.
	 */
	public static void releaseWebView(WebView view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Private app directory, used below as the WebView database path.
		String databaseStgPath = this.getActivity().getApplicationContext().getDir("database", 0).getPath();
		String path = databaseStgPath;

        this.webView = (PageWebView) this.getView().findViewById(ViewIds.store_webView);
        WebSettings webSettings = this.webView.getSettings();

        this.webView.setVerticalScrollbarOverlay(true);

        webSettings.setAppCacheEnabled(true);
        // 134217728 bytes is 128 MiB.
        webSettings.setAppCacheMaxSize(134217728L);
        appCachePath = this.getActivity().getApplicationContext().getDir("appcache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(2);

		this.webView.setMixedContentEnabled(webSettings);

        String userAgent;
        String deviceType;
        // A device select value of 1 picks the tablet variant of the user agent and request
        // header; any other value picks the phone variant.
        if(AppSettings.getStoreDeviceSelect() == 1) {
            deviceType = "androidtab";
        } else {
            deviceType = "android";
        }

        // The agent carries the app version and OS version and ends with androidtab or android.
        userAgent = "Kinoppy for Android/" + NetConfig.appVerison  + " OS/Android " + DeviceUtil.getOsVersion() + " " + deviceType;
        webSettings.setUserAgentString(userAgent);
        this.webView.setOnTouchListener(new TouchFocusListener(this));

        // At API level 19 and below the view is drawn with a software layer.
        if(19 >= Build.VERSION.SDK_INT){
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(path);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        // If configure has already run, this call starts the load; otherwise it returns without
        // loading, and configure's own call loads later.
        this.loadUrl();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        // Exposes StoreJsInterface to page scripts as store_js; scripts can call only its
        // @JavascriptInterface methods.
        this.webView.addJavascriptInterface(new StoreJsInterface(this.getActivity()), "store_js");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.webView != null) {
            // Saves the WebView's back/forward history into the fragment's state bundle.
            this.webView.saveState(outState);
        }
	}

	/**
	 * Loads the configured URL with the store request headers unless it is already the original URL of the view.
	 */
	public void loadUrl() {
		Map<String, String> preHeaders = new HashMap<>();
		// All three must be set; before configure has run or before the view exists, this returns
		// without loading.
		if(this.webView != null && this.webViewClient != null && this.url != null) {
			String previousUrl = this.webView.getOriginalUrl();
			// Skips the load when the view's original URL already equals the target, so repeated
			// configure calls with the same URL keep the current page.
			if(!this.url.equals(previousUrl)) {
				scrollToTop();
				this.webView.setWebViewClient(this.webViewClient);
				this.webView.setWebChromeClient(this.webChromeClient);
				// The assertion header is added only when an assertion id exists and login info is
				// present.
				String assertionID = new LoginService().getAssertionId();
                if(AppSettings.getStoreDeviceSelect() == 1) {
					preHeaders.put("X-Ebook-Device", "androidtab");
                    if(assertionID != null && !LoginInfo.isLoginMissing()) {
                        preHeaders.put("X-Kinoppy-Assertion", assertionID);
                    }
					// Both branches load the configured URL, either directly or as the view's
					// current URL when that already matches it.
					String url = this.webView.getUrl();
					if(!this.url.equals(url)) {
						this.webView.loadUrl(this.url, preHeaders);
					} else {
						this.webView.loadUrl(this.webView.getUrl(), preHeaders);
					}
				} else {
					// Same steps as the tablet branch, but with the phone device header.
					preHeaders.put("X-Ebook-Device", "android");
                    if(assertionID != null && !LoginInfo.isLoginMissing()) {
                        preHeaders.put("X-Kinoppy-Assertion", assertionID);
                    }
					String url = this.webView.getUrl();
					if(!this.url.equals(url)) {
						this.webView.loadUrl(this.url, preHeaders);
					} else {
						this.webView.loadUrl(this.webView.getUrl(), preHeaders);
					}
				}

			}
		}
	}

	/**
	 * scroll the webview back to the top
	 */
	public boolean scrollToTop() {
		// Resets the scroll position before the new page is requested.
		this.webView.scrollTo(0, 0);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.store_webview_fragment, null);
		return view;
	}

	// May be called before or after the view is created; loadUrl starts the load now only if the
	// view already exists.
	public void configure(StoreActivity.StoreWebViewClient wvc, StoreActivity.StoreWebChromeClient wcc, String url) {
		this.webViewClient = wvc;
		this.webChromeClient = wcc;
		this.url = url;

		this.loadUrl();
	}



    /**
     * Interface between JS and Android
     */
    public class StoreJsInterface {
        public Context context;

        /**
         * Instantiate the interface and set the context
         */
        public StoreJsInterface(Context c) {
            context = c;
        }

        /**
         * Called from the page's JavaScript to show or hide the store's main FAB.
         */
        @JavascriptInterface
        public void storeMainFabVisibility(boolean visible) {
            // Reaches the outer fragment's activity and passes the page's flag to setFabVisible as
            // it is.
            WebViewFragment.getStoreActivityOf(WebViewFragment.this).setFabVisible(visible);
        }
    }
}
