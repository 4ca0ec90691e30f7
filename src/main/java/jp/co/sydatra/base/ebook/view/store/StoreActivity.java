package jp.co.sydatra.base.ebook.view.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.settings.listeners.LibraryAppBarFragment;
import jp.co.sydatra.base.ebook.settings.listeners.StoreAppBarFragment;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypePrefs;
import jp.co.sydatra.base.ebook.store.list.CartUrlTask;
import jp.co.sydatra.base.ebook.store.list.EnlargeCoverDialogFragment;
import jp.co.sydatra.base.ebook.store.list.FragmentPageAdapter;
import jp.co.sydatra.base.ebook.store.list.LogoutCancelListener;
import jp.co.sydatra.base.ebook.store.list.LogoutClickListener;
import jp.co.sydatra.base.ebook.store.list.NotificationListFragment;
import jp.co.sydatra.base.ebook.store.list.PasswordDialogListener;
import jp.co.sydatra.base.ebook.store.list.ProgramGridFragment;
import jp.co.sydatra.base.ebook.store.list.RegisterRatingTask;
import jp.co.sydatra.base.ebook.store.list.SortFragment;
import jp.co.sydatra.base.ebook.store.list.StoreApi;
import jp.co.sydatra.base.ebook.store.list.StoreDialogCallback;
import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;
import jp.co.sydatra.base.ebook.store.list.StoreListFragment;
import jp.co.sydatra.base.ebook.store.list.WebViewFragment;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.tutorial.TutorialPages;
import jp.co.sydatra.base.ebook.ui.ScreenOrientationHelper;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

/**
 * The store screen: a left menu (StoreLeftMenuFragment) in a drawer, an app bar frame, and a
 * pager of store pages. A page is either a web page of the store site (WebViewFragment) or a
 * native list (StoreListFragment, SortFragment). Every page opened is added after the current one,
 * so the pager also serves as the back stack.
 */
public class StoreActivity extends BaseActivity {

	/** Page count the list conditions are asked for (set by StoreListFragment from its store type). */
	public static int pageCount = 1;
	/** Bookmarked lists, each storeType + "bookmark=" + query; shelfOrders holds their titles. */
	public static List<String> shelfIds = new ArrayList<>();
	public static List<String> shelfOrders = new ArrayList<>();
	/** The URL or query of each page in the pager, in page order. */
	public static List<String> pageUrls = new ArrayList<>();
	/** Sort labels and params of the sort dialogs (StoreDialogFragment). */
	public static List<String> recentUrls = new ArrayList<>();
	public static List<String> recentTitles = new ArrayList<>();
	public static List<String> historyUrls = new ArrayList<>();
	public static List<String> cachedUrls = new ArrayList<>();
	public static List<String> cachedTitles = new ArrayList<>();
	public static boolean firstLaunch = false;

	public DrawerLayoutMenu drawerMenu;
	public StoreLeftMenuFragment leftMenuFragment;
	public LockableViewPager pager;
	public FragmentPageAdapter pagerAdapter;
	public StoreWebViewClient webViewClient;
	public StoreWebChromeClient webChromeClient;

	public String sourceUrl;
	public String genreName;
	public String lastUrl;
	public boolean pagesTrimmed = false;
	public int pageType = StoreUrls.flagNone;
	public boolean searchOption = false;
	public boolean smallScreen = false;
	public boolean stagingMode = StoreUrls.isStaging();
	public boolean useStaging = StoreUrls.isStaging();
	public boolean reloadWithLogin = false;
	public boolean fabVisible = true;

	public String paymentReturnUrl;
	public String ecartUrl;
	public String pcartUrl;
	public String primaryCartUrl;
	public String assertionId;
	public String wishListBookId;

	public static void setPaymentReturnUrl(StoreActivity activity, String url) {
		activity.paymentReturnUrl = url;
	}

	public static String getPaymentReturnUrl(StoreActivity activity) {
		return activity.paymentReturnUrl;
	}

	public static void setEcartUrl(StoreActivity activity, String url) {
		activity.ecartUrl = url;
	}

	public static String getEcartUrl(StoreActivity activity) {
		return activity.ecartUrl;
	}

	public static void setPcartUrl(StoreActivity activity, String url) {
		activity.pcartUrl = url;
	}

	public static void setPrimaryCartUrl(StoreActivity activity, String url) {
		activity.primaryCartUrl = url;
	}

	public static void setAssertionId(StoreActivity activity, String id) {
		activity.assertionId = id;
	}

	public static String getWishListBookId(StoreActivity activity) {
		return activity.wishListBookId;
	}

	/** Prices are shown with grouping, e.g. 1200 as "1,200". */
	public static String formatPrice(int price) {
		return NumberFormat.getNumberInstance(Locale.JAPAN).format(price);
	}

	public static String formatNumber(int value) {
		return NumberFormat.getNumberInstance(Locale.JAPAN).format(value);
	}

	/**
	 * Asks for a library sync after a purchase, with the same types as the app's own requests
	 * (16 for the simple bookshelf, else 15).
	 */
	public static void sendSyncRequestOf(StoreActivity activity) {
		Intent intent = new Intent("syncrequest");
		intent.putExtra("type", AppConfig.simpleBookShelf ? 16 : 15);
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(intent);
	}

	/** The library opens its default bookshelf next time, where the bought book lands. */
	public static void runInitShelves(StoreActivity activity) {
		AppSettings.setOpenDefaultBookshelf(true);
	}

	public static void showFragment(StoreActivity activity, int position) {
		if (position >= 0 && position < activity.pagerAdapter.getCount()) {
			activity.pager.setCurrentItem(position, false);
		}
	}

	/** Drops every page and stored URL, so the store opens at its top page again. */
	public static void resetStore(StoreActivity activity) {
		pageUrls.clear();
		activity.paymentReturnUrl = null;
		activity.lastUrl = null;
		activity.pagerAdapter.clearFragments();
	}

	public static void rateBookOf(StoreActivity activity, String bookId, String itemId, int rating) {
		new RegisterRatingTask(activity, bookId, itemId, rating, 0).execute();
	}

	public static void onLoginDialogCancelled(StoreActivity activity) {
		activity.onStoreDialogCancelled();
	}

	public static void resetFabOnVisibilityOk(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetFabOnVisibilityCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetFabOnStepCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetFabOnLoginCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetFabOnItemCloseCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetFabOnCloseCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnVisibilityOk(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnVisibilityCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnStepCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnLoginCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnItemCloseCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	public static void resetSubFabOnCloseCancel(StoreActivity activity, int viewId) {
		activity.showFab(viewId);
	}

	/* ----- ライフサイクル ----- */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedExecutorHolder.getSharedExecutor().register(this);
		setContentView(R.layout.store_activity);
		loadBookmarks();

		drawerMenu = (DrawerLayoutMenu) findViewById(ViewIds.drawer);
		pager = (LockableViewPager) findViewById(ViewIds.pager);
		pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		webViewClient = new StoreWebViewClient(this);
		webChromeClient = new StoreWebChromeClient(this);
		smallScreen = getResources().getConfiguration().smallestScreenWidthDp < 600;

		leftMenuFragment = new StoreLeftMenuFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.frame_leftmenu, leftMenuFragment);
		transaction.commit();

		pageUrls.clear();
		openIntentPage(getIntent());
		// The cart belongs to a signed-in member; without one, openCart asks for the login.
		if (!LoginInfo.isLoginMissing()) {
			new CartUrlTask(this).execute();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The left menu is built (onActivityCreated); its links come from the store server.
		leftMenuFragment.refreshMenuFromServer();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openIntentPage(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings.setLibraryProp("lastactivity", StoreActivity.class.getName(), false);
		if (reloadWithLogin && !LoginInfo.isLoginMissing()) {
			reloadWithLogin = false;
			reloadStore();
		}
		new CheckLoginTask(this).execute();
	}

	@Override
	public void onPause() {
		saveBookmarks();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		SharedExecutorHolder.getSharedExecutor().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (drawerMenu.isMenuOpen()) {
			drawerMenu.closeMenus();
		} else if (pagerAdapter.getCount() > 1) {
			closeCurrentPage();
		} else {
			super.onBackPressed();
		}
	}

	@org.greenrobot.eventbus.Subscribe
	public void onFabEvent(FabEvent event) {
		if (event.action == FabEvent.FabAction.RECOMMEND) {
			ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.RECOMMEND);
		} else {
			ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
		}
		openLibrary();
	}

	/* ----- ページ ----- */

	/**
	 * Opens what the intent names (the library's store extras): a product page for "programId", the review page
	 * for "review", a list for "titleId", "titleId_series", "author", "publisher" or "genre"; the
	 * store top page otherwise.
	 */
	public final void openIntentPage(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) extras = new Bundle();
		genreName = extras.getString("genreName");
		if (extras.getString("programId") != null) {
			openUrl(storeUrl(StoreUrls.programDetailUrl() + extras.getString("programId")));
		} else if (extras.getString("review") != null) {
			openUrl(storeUrl(StoreUrls.baseUriBuilder().path("/store/member/review.php")
					.appendQueryParameter("itemId", extras.getString("review")).build().toString()));
		} else if (extras.getString("titleId_series") != null) {
			loadUrlAsNew("titleId=" + Uri.encode(extras.getString("titleId_series")), StoreUrls.flagNone);
		} else if (extras.getString("titleId") != null) {
			loadUrlAsNew("titleId=" + Uri.encode(extras.getString("titleId")), StoreUrls.flagNone);
		} else if (extras.getString("author") != null) {
			String query = "author=" + Uri.encode(extras.getString("author"));
			if (extras.getString("authorName") != null) {
				query += "&listTitle=" + Uri.encode(extras.getString("authorName"));
			}
			loadUrlAsNew(query, StoreUrls.flagNone);
		} else if (extras.getString("publisher") != null) {
			loadUrlAsNew("publisher=" + Uri.encode(extras.getString("publisher")), StoreUrls.flagNone);
		} else if (extras.getString("genre") != null) {
			loadUrlAsNew("category=" + Uri.encode(extras.getString("genre")), StoreUrls.flagNone);
		} else if (pagerAdapter.getCount() == 0) {
			openUrl(storeUrl(StoreUrls.myStoreUrl()));
		}
	}

	/** A store-site URL of the code, on the host and scheme that netconfig gives. */
	public static String storeUrl(String url) {
		Uri uri = Uri.parse(url);
		if (TextUtils.isEmpty(NetConfig.host) || !"ebooks.bookstore.example".equals(uri.getHost())
				&& !"stg-ebooks.bookstore.example".equals(uri.getHost())) {
			return url;
		}
		return uri.buildUpon().scheme(NetConfig.scheme != null ? NetConfig.scheme : uri.getScheme())
				.encodedAuthority(NetConfig.host).build().toString();
	}

	/** Adds a page after the current one and shows it; the pages after the current one are dropped. */
	public final void addPage(ProgramGridFragment page, String url) {
		int current = pagerAdapter.getCount() == 0 ? -1 : pager.getCurrentItem();
		while (pagerAdapter.getCount() > current + 1) {
			pagerAdapter.removeLastFragment();
			if (pageUrls.size() > pagerAdapter.getCount()) pageUrls.remove(pageUrls.size() - 1);
		}
		pagerAdapter.addFragment(page);
		pageUrls.add(url);
		lastUrl = url;
		pager.setCurrentItem(pagerAdapter.getCount() - 1, true);
		updateFabState();
		showAppBar();
	}

	/** A list page gets the list app bar (counts, view mode, bookmark); a web page the store's main one. */
	public final void showAppBar() {
		ProgramGridFragment page = pagerAdapter.getFragment(pager.getCurrentItem());
		Class<? extends androidx.fragment.app.Fragment> bar = page instanceof StoreListFragment
				|| page instanceof NotificationListFragment ? StoreAppBarFragment.class : LibraryAppBarFragment.class;
		getSupportFragmentManager().beginTransaction()
				.replace(ViewIds.store_appbar_frame, FragmentFactory.createFragment(bar)).commit();
	}

	public final void closeCurrentPage() {
		pagerAdapter.removeLastFragment();
		if (!pageUrls.isEmpty()) pageUrls.remove(pageUrls.size() - 1);
		lastUrl = pageUrls.isEmpty() ? null : pageUrls.get(pageUrls.size() - 1);
		pager.setCurrentItem(pagerAdapter.getCount() - 1, true);
		showAppBar();
	}

	/** A store web page in a new page. */
	public void openUrl(String url) {
		WebViewFragment page = WebViewFragment.newInstance(null);
		page.configure(webViewClient, webChromeClient, url);
		sourceUrl = url;
		addPage(page, url);
	}

	public void openStorePage(String url) {
		openUrl(storeUrl(url));
	}

	/**
	 * A web page of the left menu. tabIndex -1 opens it as the only page after the top page;
	 * another value opens it as a new page of that store type.
	 */
	public void loadUrlInternal(String url, int tabIndex) {
		if (tabIndex < 0) {
			while (pagerAdapter.getCount() > 1) {
				closeCurrentPage();
			}
		} else {
			pageType = tabIndex;
		}
		openUrl(storeUrl(url));
	}

	/** A native list of the query (e.g. "titleId=..."), read by the store type viewMode. */
	public void loadUrlAsNew(String query, int viewMode) {
		Bundle args = new Bundle();
		args.putString("parm", query);
		args.putInt("type", viewMode);
		pageType = viewMode;
		sourceUrl = query;
		addPage(StoreListFragment.newInstance(args), query);
	}

	public void replaceLastPage(String query, int viewMode) {
		if (!pageUrls.isEmpty()) {
			pageUrls.set(pageUrls.size() - 1, query);
		}
		pageType = viewMode;
		sourceUrl = query;
		lastUrl = query;
	}

	public int getPageType() {
		return pageType;
	}

	public void openSortList(String category, String query, int storeType) {
		SortFragment page = SortFragment.newInstance(null);
		page.pageTitle = category;
		pageType = storeType;
		// the genres are listed once the page has its list view (onActivityCreated)
		page.getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
			@Override
			public void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
				if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
					page.getLifecycle().removeObserver(this);
					page.setGenreParams(category, query, storeType);
				}
			}
		});
		addPage(page, query);
	}

	/** Keyword search; ebookOnly is the e-book tab of the search screen. */
	public void openSearch(String keyword, boolean ebookOnly) {
		searchOption = ebookOnly;
		drawerMenu.closeMenus();
		loadUrlAsNew(keyword, StoreUrls.flagThirtyTwo);
	}

	/** The cart page: the e-book cart, or the paper-book cart. Not signed in: the login dialog. */
	public void openCart(boolean ebook) {
		if (LoginInfo.isLoginMissing()) {
			new StoreDialogFragment().showDialog(getSupportFragmentManager(), 17, null, new StoreDialogCallback(this));
			return;
		}
		String url = ebook ? ecartUrl : pcartUrl;
		if (url != null) {
			openUrl(url);
		}
	}

	/** Settings changed (safe search, pre-orders, view mode): every page is loaded again. */
	public void refreshStore() {
		List<String> urls = new ArrayList<>(pageUrls);
		resetStore(this);
		if (urls.isEmpty()) {
			openIntentPage(new Intent());
		}
		for (String url : urls) {
			if (url.startsWith("http")) {
				openUrl(url);
			} else {
				loadUrlAsNew(url, pageType);
			}
		}
	}

	public void reloadStore() {
		refreshStore();
	}

	/** A login dialog was cancelled: no reload after login, and the FABs come back. */
	public void onStoreDialogCancelled() {
		reloadWithLogin = false;
		updateFabState();
	}

	/** The pageUrls entry of a list page: its query (the store type is kept in pageType). */
	public String buildPageUrl(String query, int storeType) {
		return query;
	}

	public void setReloadWithLogin(boolean reload) {
		this.reloadWithLogin = reload;
	}

	public void openLibrary() {
		Intent intent = new Intent(this, LibraryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void openCamera() {
		drawerMenu.closeMenus();
		if (isPermissionGranted(1)) {
			startActivity(new Intent(this, CaptureActivity.class));
		} else {
			showPermissionDialog(1, StringResourceIds.store_permission_caution_camera, StringResourceIds.setting,
					StringResourceIds.library_permission_caution_negative, new CameraPermissionCallback(this));
		}
	}

	public void showTutorial() {
		ViewPagerTutorial tutorial = new ViewPagerTutorial();
		drawerMenu.closeMenus();
		ScreenOrientationHelper.applyOrientationLock(this, true);
		tutorial.showTutorial(this, getSupportFragmentManager(), TutorialPages.createPages(), true, null);
	}

	/* ----- メニュー・FAB ----- */

	public DrawerLayoutMenu getDrawerMenu() {
		return drawerMenu;
	}

	public void refreshLeftMenu() {
		saveBookmarks();
		leftMenuFragment.reloadMenu();
	}

	public TooltipBadges getImageManager() {
		return new TooltipBadges();
	}

	public void loadImageView(Context context, TooltipManager.IconTooltipKey key, ImageView view) {
		TooltipManager.showTooltipIfNotDismissed(context, key, view);
	}

	public void loadFrameImage(Context context, TooltipManager.IconTooltipKey key, FrameLayout view) {
		TooltipManager.showTooltipIfNotDismissed(context, key, view);
	}

	public void dismissBadge(TooltipManager.IconTooltipKey key) {
		TooltipManager.dismissTooltip(key);
	}

	public void refreshTooltip(TooltipManager.IconTooltipKey key) {
		TooltipManager.dismissTooltip(key);
	}

	/** Set by the page script (store_js.storeMainFabVisibility). */
	public void setFabVisible(boolean visible) {
		fabVisible = visible;
		runOnUiThread(this::updateFabState);
	}

	public void updateFabState() {
		FloatingActionButton main = (FloatingActionButton) findViewById(ViewIds.store_fab_main);
		FloatingActionButton sub = (FloatingActionButton) findViewById(ViewIds.store_fab_sub);
		if (main == null || sub == null) return;
		if (fabVisible) {
			main.show();
			sub.show();
		} else {
			main.hide();
			sub.hide();
		}
	}

	public final void showFab(int viewId) {
		FloatingActionButton button = (FloatingActionButton) findViewById(viewId);
		if (button != null && fabVisible) {
			button.show();
		}
	}

	/* ----- しおり ----- */

	public final void loadBookmarks() {
		shelfIds.clear();
		shelfOrders.clear();
		String ids = AppSettings.getStoreBookmarkListPram();
		String titles = AppSettings.getStoreBookmarkListTitle();
		if (!TextUtils.isEmpty(ids) && titles != null) {
			shelfIds.addAll(Arrays.asList(ids.split("\t")));
			shelfOrders.addAll(Arrays.asList(titles.split("\t", -1)));
		}
	}

	public final void saveBookmarks() {
		AppSettings.setStoreBookmarkListPram(TextUtils.join("\t", shelfIds));
		AppSettings.setStoreBookmarkListTitle(TextUtils.join("\t", shelfOrders));
	}

	/* ----- 内部クラス ----- */

	/** The tooltip badges of the store's icons (menu, left menu). */
	public static class TooltipBadges {
		public void markSeen(TooltipManager.IconTooltipKey key) {
			TooltipManager.clearTooltip(key);
		}

		public void updateTooltip(TooltipManager.IconTooltipKey key) {
			TooltipManager.clearTooltip(key);
		}
	}

	public static class CameraPermissionCallback implements BaseActivity.PermissionCallback {
		public final StoreActivity activity;

		public CameraPermissionCallback(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPermissionGranted() {
			activity.startActivity(new Intent(activity, CaptureActivity.class));
		}

		@Override
		public void onPermissionDenied() {
		}

		@Override
		public void cancel() {
		}
	}

	/** The FAB of the store app bar asks for the library or its recommendations. */
	public static class FabEvent {
		public final FabAction action;

		public FabEvent(FabAction action) {
			this.action = action;
		}

		public enum FabAction {
			LIBRARY, RECOMMEND
		}
	}

	public interface OnVisibilityChangedListener {
		void onVisibilityChanged(boolean visible);
	}

	/**
	 * Checks the stored login against the server; when the server has ended it, the user is told
	 * and the app logs out ("forcelogout").
	 */
	public static class CheckLoginTask extends AsyncTask<Void, Void, Boolean> {
		public final StoreActivity activity;

		public CheckLoginTask(StoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public Boolean doInBackground(Void... params) {
			if (LoginInfo.isLoginMissing()) {
				return false;
			}
			LoginService login = new LoginService();
			return login.checkLogin(false, (AccountListener) null) == -1
					&& !login.autoLoginWithoutBroadcast(10, null)
					&& (login.getStatusCode() == 4 || login.getStatusCode() == 5 || login.getStatusCode() == 13);
		}

		@Override
		public void onPostExecute(Boolean loggedOut) {
			if (loggedOut && !activity.isFinishing()) {
				new AlertDialog.Builder(activity)
						.setMessage(StringResourceIds.store_dialog_not_login)
						.setPositiveButton(StringResourceIds.ok, new LogoutClickListener(this))
						.setOnCancelListener(new LogoutCancelListener(this))
						.show();
			}
		}
	}

	/**
	 * The client of every store web page: keeps the store type and the HTTP sign-in given in the
	 * password dialog, and opens pages of other sites outside the app.
	 */
	public static class StoreWebViewClient extends WebViewClient {
		public final StoreActivity activity;
		public int pageMode = 0;
		public String targetUrl;
		public String referenceUrl;
		public String currentUrl;

		public StoreWebViewClient(StoreActivity activity) {
			this.activity = activity;
		}

		/** Whether the host is the store's own (NetConfig.host, without the port it may carry) or a bookstore.example one. */
		static boolean isStoreHost(String host) {
			return host != null && (NetConfig.host != null && host.equals(Uri.parse(NetConfig.scheme + "://" + NetConfig.host).getHost())
					|| host.endsWith("bookstore.example"));
		}

		public static int getPageMode(StoreWebViewClient client) {
			return client.pageMode;
		}

		public static void setPageMode(StoreWebViewClient client, int mode) {
			client.pageMode = mode;
		}

		public static void setTargetUrl(StoreWebViewClient client, String value) {
			client.targetUrl = value;
		}

		public static void setReferenceUrl(StoreWebViewClient client, String value) {
			client.referenceUrl = value;
		}

		public static void retryCurrent(StoreWebViewClient client) {
			if (client.currentUrl != null) {
				client.openStoreUrl(client.currentUrl);
			}
		}

		public static void retryWithMode(StoreWebViewClient client, int mode) {
			client.pageMode = mode;
			retryCurrent(client);
		}

		public static void fetchWithCallback(StoreWebViewClient client, int mode, StoreApi.PurchaseParams params) {
			client.pageMode = mode;
			client.openStoreUrl(params.url);
		}

		public static void fetchWithItemOnly(StoreWebViewClient client, StoreApi.Response.Result result) {
			client.openStoreUrl(result.url);
		}

		public void openStoreUrl(String url) {
			if (url != null) {
				activity.openUrl(url);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			// A cover image of a store page opens enlarged.
			if (uri.getPath() != null && uri.getPath().matches(".*\\.(jpg|jpeg|png)")) {
				EnlargeCoverDialogFragment.coverUrl = url;
				new EnlargeCoverDialogFragment().showDialog(activity.getSupportFragmentManager(), 1, null, null);
				return true;
			}
			String host = uri.getHost();
			if (host == null || isStoreHost(host)) {
				return false;
			}
			// Other sites open in the browser.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			currentUrl = url;
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			if (!isStoreHost(host)) {
				handler.cancel();
			} else if (targetUrl != null && referenceUrl != null && handler.useHttpAuthUsernamePassword()) {
				handler.proceed(targetUrl, referenceUrl);
			} else {
				handler.cancel();
				new StoreDialogFragment().showDialog(activity.getSupportFragmentManager(), 9, null,
						new PasswordDialogListener(new ItemCallback(this), pageMode));
			}
		}

		/** The page a dialog of this client acts on. */
		public static class ItemCallback {
			public final StoreWebViewClient host;

			public ItemCallback(StoreWebViewClient host) {
				this.host = host;
			}
		}
	}

	/** The chrome client of the store web pages. */
	public static class StoreWebChromeClient extends WebChromeClient {
		public final StoreActivity activity;

		public StoreWebChromeClient(StoreActivity activity) {
			this.activity = activity;
		}
	}

	/** The chrome of the store pager: its dialogs go back a page. */
	public static class StoreChromeClient extends WebChromeClient {
		public final StoreActivity activity;

		public StoreChromeClient(StoreActivity activity) {
			this.activity = activity;
		}
	}
}
