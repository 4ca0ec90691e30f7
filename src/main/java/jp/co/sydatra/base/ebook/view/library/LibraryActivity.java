/*
 * Drives the library screen of the e-book app. It hosts a drawer with a left menu and a search
 * panel, and swaps one main content frame between shelf views, cloud, Dropbox, smart-shelf
 * editing, the shelf selector and the browse list, using the numeric mode of openMainFragment. The
 * app bar frame is swapped separately by TopBarType. Most requests arrive as @Subscribe events
 * delivered through the shared executor, which the activity registers in onCreate. Those handlers
 * call openMainFragment, showTopBar and the openBookShelf family, which share currentMode,
 * currentTopBarType and bookShelfManager. Every onResume reloads the shelves and decides which
 * screen to show. Gallery images are copied into local storage as shelf wallpapers.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.ui.TopBar;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.leinardi.android.speeddial.SpeedDialView;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.sync.SyncConfig;
import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.task.BookshelfDisplay;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.ui.AppEvaluationDialogFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.bookshelf.BookshelfFragment;
import jp.co.sydatra.base.ebook.bookshelf.BiaxialBookshelfFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryListFragment;
import jp.co.sydatra.base.ebook.bookshelf.EmptyLibraryFragment;
import jp.co.sydatra.base.ebook.bookshelf.FrameRefreshListener;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment;
import jp.co.sydatra.base.ebook.bookshelf.LibraryDrawerListener;
import jp.co.sydatra.base.ebook.bookshelf.LibraryOpenListener;
import jp.co.sydatra.base.ebook.bookshelf.LibrarySyncReceiver;
import jp.co.sydatra.base.ebook.bookshelf.LibraryTutorialListener;
import jp.co.sydatra.base.ebook.bookshelf.LoginReceiver;
import jp.co.sydatra.base.ebook.bookshelf.LogoutCancelListener;
import jp.co.sydatra.base.ebook.bookshelf.LogoutDialogListener;
import jp.co.sydatra.base.ebook.bookshelf.NetInitCallback;
import jp.co.sydatra.base.ebook.bookshelf.LibraryDialogCallback;
import jp.co.sydatra.base.ebook.bookshelf.LibraryLeftMenuSelectionListener;
import jp.co.sydatra.base.ebook.bookshelf.ReservationReceiver;
import jp.co.sydatra.base.ebook.bookshelf.LibrarySelectionListener;
import jp.co.sydatra.base.ebook.bookshelf.SearchFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookOpenCallback;
import jp.co.sydatra.base.ebook.bookshelf.SeriesFragment;
import jp.co.sydatra.base.ebook.bookshelf.SmartSearchFragment;
import jp.co.sydatra.base.ebook.bookshelf.TaskDialog;
import jp.co.sydatra.base.ebook.bookshelf.LibrarySmartEditedListener;
import jp.co.sydatra.base.ebook.bookshelf.WallpaperDownloadTask;
import jp.co.sydatra.base.ebook.library.appbar.listeners.BookshelfSettingsMenu;
import jp.co.sydatra.base.ebook.library.appbar.listeners.CloudLibraryFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.ExportLibraryFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.LibraryEditAppBarFragment;
import jp.co.sydatra.base.ebook.library.appbar.listeners.SmartConditionAppBarFragment;
import jp.co.sydatra.base.ebook.library.cloudlist.CloudShelfFragment;
import jp.co.sydatra.base.ebook.bookshelf.event.DropboxFragment;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfManager;
import jp.co.sydatra.base.ebook.bookshelf.BookShelfModel;
import jp.co.sydatra.base.ebook.dropbox.DropboxBrowserFragment;
import jp.co.sydatra.base.ebook.dropbox.WallpaperDialog;
import jp.co.sydatra.base.ebook.dropbox.WallpaperDownloader;
import jp.co.sydatra.base.ebook.cache.CacheLimitGate;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypePrefs;
import jp.co.sydatra.base.ebook.tutorial.TutorialPages;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.ImportDialogBuilder;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SampleSaleStore;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories;
import jp.co.sydatra.base.ebook.remoteconfig.RemoteConfigUtil;
import jp.co.sydatra.base.ebook.view.library.appbar.BrowseAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibraryMainAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.appbar.LibrarySelectorAppBarFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseMoreFragment;
import jp.co.sydatra.base.ebook.view.library.selector.LibrarySelectorFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionDialogFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.tutorial.ViewPagerTutorial;
import jp.co.sydatra.base.ebook.view.widget.DrawerLayoutMenu;

/**
 * Fulfils the LibraryBaseActivity contract (drawer, shelf manager, selection gate, tooltips,
 * screen lock). Much of its state sits in public fields, and static access* helpers let helper
 * objects built with this activity read or change that state. Examples are LibraryDrawerListener,
 * LibraryOpenListener, LibrarySelectionListener and LibraryTutorialListener.
 */
public class LibraryActivity extends LibraryBaseActivity {
	
	// ドロワーメニュー
	public DrawerLayoutMenu drawerMenu;
	
	// 左側のメニュー
	public LibraryLeftMenuFragment leftMenuFragment;
	
	// 右側のメニュー
	public SearchFragment rightMenuFragment;

	// チュートリアルフラグメント
	public ViewPagerTutorial tutorial;

	// 事前配布用のブロードキャストリスナー
	public ReservationReceiver preorderReceiver;

	// ドロワーメニューの開閉状態
	public boolean drawerOpen;
	
	/**
	 * Holds the loaded shelves. onCreate clears it, each onResume reloads it and onPause cancels
	 * its pending tasks. Shelf lookups, wallpaper cleanup and smart-shelf create/update all go
	 * through this one instance.
	 */
	public final BookShelfManager bookShelfManager = new BookShelfManager();
		
	// スクリーンセレクションダイアローグフラグメント
	public ScreenSelectionDialogFragment screenSelectionDialog = null;
	  
	// 現在のモード
	public int currentMode = -2;
	
	// 現在のTopBar
	public TopBarType currentTopBarType = null;
	
	// Dropbox認証待ち
	public boolean pendingDropboxSync = false;

	/**
	 * Returned by getTopBar and driven by showButton. The app bar fragments chosen in showTopBar
	 * live in a separate frame.
	 */
	private final TopBar topBar = new TopBar();
	
	// 同期状態の保持
	public TaskDialog.TaskStatus syncTaskInfo = null;
	
	// ダウンロード状態の保持
	public TaskDialog.TaskProgress downloadTaskInfo = null;
	
	/**
	 * Served to the base class as the selection state. Its canShow decides whether setupTooltip
	 * and setupTooltipFrame may display a tooltip.
	 */
	public CacheLimitGate coverImageHelper = new CacheLimitGate();
	
	// ログインブロードキャストリスナー
	public BroadcastReceiver loginReceiver = new LoginReceiver(this);
	
	// 再読み込み要求
	public boolean reloadRequested = false;
	/** Request code of the last activity result. */
	public int lastRequestCode;
	/** Set while an activity started with request code 50 has not returned yet. */
	public boolean launchingActivity;
	/** Set when the settings screen was opened from the left menu. */
	public boolean settingOpened;
	/** Cleared by the first onResume after onCreate (isFirstResume). */
	public boolean firstResume = true;
	
	// 同期用のブロードキャストリスナー
	public SyncBroadcastReceiver syncReceiver = new LibrarySyncReceiver(this);
	
	/* ----- 外部クラスからのアクセス ----- */
	
	public TopBar getTopBar() {
		return topBar;
	}

	public void showButton(TopBar.Button button) {
		topBar.show(button);
	}

	/**
	 * The static access* helpers below each read one field, write one field, or forward to one
	 * method, and add no logic of their own.
	 */
	public static DrawerLayoutMenu accessDrawerMenu(LibraryActivity activity) {
		return activity.drawerMenu;
	}
	
	public static LibraryLeftMenuFragment accessLeftMenuFragment(LibraryActivity activity) {
		return activity.leftMenuFragment;
	}
	
	public static TaskDialog.TaskStatus accessSyncTaskInfo(LibraryActivity activity) {
		return activity.syncTaskInfo;
	}
	
	public static boolean accessDrawerOpen(LibraryActivity activity) {
		return activity.drawerOpen;
	}
	
	public static boolean accessReloadRequested(LibraryActivity activity) {
		return activity.reloadRequested;
	}
	
	public static void accessDeleteUnusedWallpapers(LibraryActivity activity) {
		activity.deleteUnusedWallpapers();
	}
	
	public static SearchFragment accessRightMenuFragment(LibraryActivity activity) {
		return activity.rightMenuFragment;
	}
	
	/**
	 * Same effect as callPrepareFinish: both only forward to prepareFinish.
	 */
	public static void accessPrepareFinish(LibraryActivity activity) {
		activity.prepareFinish();
	}
	
	public static void callPrepareFinish(LibraryActivity activity) {
		activity.prepareFinish();
	}
	
	public static BookShelfManager accessBookShelfManager(LibraryActivity activity) {
		return activity.bookShelfManager;
	}
	
	/**
	 * Setter helpers return the value they were given, so callers can assign and use it in one
	 * expression.
	 */
	public static TaskDialog.TaskStatus accessSetSyncTaskInfo(LibraryActivity activity, TaskDialog.TaskStatus taskInfo) {
		activity.syncTaskInfo = taskInfo;
		return taskInfo;
	}
	
	public static boolean accessSetReloadRequested(LibraryActivity activity, boolean requested) {
		activity.reloadRequested = requested;
		return requested;
	}
	
	public static boolean accessSetDrawerOpen(LibraryActivity activity, boolean open) {
		activity.drawerOpen = open;
		return open;
	}
	
	public static void accessOpenDefaultBookShelf(LibraryActivity activity, LibraryBaseFragment.LibraryDataCallback l) {
		activity.openDefaultBookShelf(l);
	}
	
	public static void accessOpenBookShelf(LibraryActivity activity, LibraryBaseFragment.LibraryDataCallback l) {
		activity.openBookShelf(l);
	}
	
	public static void accessOpenCurrentBookShelf(LibraryActivity activity, LibraryBaseFragment.LibraryDataCallback l, boolean byDisplayType) {
		activity.openCurrentBookShelf(l, byDisplayType);
	}
	
	public static ViewPagerTutorial accessSetTutorial(LibraryActivity activity, ViewPagerTutorial tutorial) {
		activity.tutorial = tutorial;
		return tutorial;
	}
	
	public static ScreenSelectionDialogFragment accessSetScreenSelectionDialog(LibraryActivity activity, ScreenSelectionDialogFragment dialog) {
		activity.screenSelectionDialog = dialog;
		return dialog;
	}
	
	public static void accessResolveLaunchScreen(LibraryActivity activity, boolean tryLogIn, boolean forceReload) {
		activity.resolveLaunchScreen(tryLogIn, forceReload);
	}
	
	public static void accessOpenBookShelfWithTransition(LibraryActivity activity, BookShelfModel model, LibraryBaseFragment.LibraryDataCallback l) {
		activity.openBookShelfWithTransition(model, l);
	}
	
	/* ----- LibraryBaseActivity ----- */
	
	@Override
	public DrawerLayoutMenu getDrawerMenu() {
		return drawerMenu;
	}
	
	@Override
	public BookShelfManager getBookTarget() {
		return bookShelfManager;
	}
	
	@Override
	public CacheLimitGate getSelectionState() {
		return coverImageHelper;
	}
	
	@Override
	public boolean isEditable() {
		// True only while a tutorial instance exists and reports itself shown. onBackPressed and
		// onKeyUp use it to route keys to the tutorial, and showTutorial uses it to avoid opening
		// a second one.
		return tutorial != null && tutorial.isShown();
	}

	public void setSettingOpened(boolean opened) {
		settingOpened = opened;
	}

	@Override
	public void refreshView() {
		// Only raises the flag; no redraw happens here.
		reloadRequested = true;
	}

	@Override
	public void markTooltip(TooltipManager.IconTooltipKey key) {
		// A null key is ignored, so callers may pass an absent key.
		if (key != null) {
			TooltipManager.dismissTooltip(key);
		}
	}

	@Override
	public void setupTooltip(Context context, TooltipManager.IconTooltipKey key, ImageView view) {
		// The tooltip appears only when the gate allows this key and the tooltip manager finds it
		// dismissed.
		if (coverImageHelper.canShow(key)) {
			TooltipManager.showTooltipIfDismissed(context, key, view);
		}
	}

	@Override
	public void setupTooltipFrame(Context context, TooltipManager.IconTooltipKey key, FrameLayout layout) {
		// Same gate as setupTooltip, anchored to a FrameLayout instead of an ImageView.
		if (coverImageHelper.canShow(key)) {
			TooltipManager.showTooltipIfDismissed(context, key, layout);
		}
	}
	
	/**
	 * チュートリアル表示中でなければスクリーンロックを有効にする
	 */
	@Override
	public boolean isScreenLockEnabled() {
		return !isEditable();
	}
	
	/* ----- ライフサイクル ----- */
	
	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the shared executor so that the @Subscribe methods below
		// receive posted events. onDestroy unregisters it; without that step, events would still
		// reach a destroyed activity.
		SharedExecutorHolder.getSharedExecutor().register(this);

		this.setContentView(LayoutRes.library_base_layout);
		// Empties the shelf manager before any fragment can read it. The shelves are filled again
		// by reloadBookShelves in onResume.
		bookShelfManager.clearAll();

		// ドロワーメニュー関係の初期化
		drawerMenu = (DrawerLayoutMenu) findViewById(ViewIds.drawer);
		// Sizes the drawer from the current width in dp. onConfigurationChanged repeats this when
		// the screen width changes.
		drawerMenu.updateMenuWidth(getResources().getConfiguration().screenWidthDp);
		// Both menu fragments must be assigned before openMainFragment runs below, because that
		// method calls leftMenuFragment.updateSelection for modes under 5.
		leftMenuFragment = LibraryLeftMenuFragment.newInstance((Bundle) null);
		rightMenuFragment = SearchFragment.newInstance(null);

		// 左右のメニューのフラグメント
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.frame_leftmenu, leftMenuFragment);
		transaction.replace(ViewIds.frame_rightmenu, rightMenuFragment);
		transaction.commit();

		// Hides the bottom sheet and speed dial so that the screen starts with no sheet visible.
		setupBottomSheet();
		
		drawerMenu.addDrawerListener(new LibraryDrawerListener(this));
		
		// メイン
		openMainFragment(-1, (Bundle) null);
		
		// 同期用
		IntentFilter intentFilter = new IntentFilter();
		// One filter with the sync action is shared by both receivers registered below.
		intentFilter.addAction(SyncConfig.getConfig().getSyncAction());
		this.registerReceiver(syncReceiver, intentFilter);
		
		// 事前配布用
		preorderReceiver = new ReservationReceiver();
		// preorderReceiver uses the same sync-action filter, so each sync broadcast reaches both
		// receivers.
		this.registerReceiver(preorderReceiver, intentFilter);
		
		// ログイン関連
		LocalBroadcastManager.getInstance(this).registerReceiver(
				loginReceiver,
				new IntentFilter("login"));

		// 事前配布
		if (AppSettings.getMemberAccountType() == 1 && AppSettings.isShowOverseaMemberDialog()) {
			this.showPreorderAlert();
		}

		DownloadServiceManager appState = EbookApplication.getAppState();
		// Adds the shared download listener to the application-wide manager; onDestroy removes it
		// again to balance this call.
		appState.addListener(TaskDialog.downloadListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes each registration made in onCreate: the executor, both broadcast receivers, the
		// local login receiver and the download listener.
		SharedExecutorHolder.getSharedExecutor().unregister(this);
		unregisterReceiver(syncReceiver);
		unregisterReceiver(preorderReceiver);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		
		DownloadServiceManager appState = EbookApplication.getAppState();
		appState.removeListener(TaskDialog.downloadListener);
	}
	
	@Override
	public void onPause() {
		// Pending shelf tasks are cancelled before super.onPause, so they are not left running
		// once the activity is paused.
		bookShelfManager.cancelPendingTasks();
		super.onPause();
		
		this.recordPauseTime();
		// Stores the pause time in milliseconds as the screen-selection time in settings.
		AppSettings.setScreenSelectionTime(System.currentTimeMillis());
	}
	
	/**
	 * onRestart
	 */
	@Override
	public void onRestart() {
		super.onRestart();
    }

	/**
	 * onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// On Android 6.0 and later, a missing permission shows the permission dialog and returns.
		// Nothing else runs, including isFirstResume, so the first-resume work waits for a resume
		// where the permission is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionGranted(0)) {
			showPermissionDialog(0, StringResourceIds.library_permission_caution_storage, StringResourceIds.setting, StringResourceIds.library_permission_caution_negative, new NetInitCallback(this));				
			return;
		}
		
		// isFirstResume clears its flag as it is read. The storage check, alert and remote-config
		// fetch therefore run once, even if this block returns early.
		if (this.isFirstResume()) {
			
			// ストレージのチェック
			if (!isStorageValid()) {
				// The dialog is shown and onResume stops. Because the first-resume flag is already
				// cleared, a later resume does not repeat this check.
				this.showStorageNotFoundDialog();
				return;
			}
			
			if (AppSettings.getMemberAccountType() == 1 && AppSettings.isShowOverseaMemberDialog()) {
				this.showPreorderAlert();
			}
			
			if (AppConfig.firebaseAnalytics) {
				RemoteConfigUtil.fetch(null);
			}
		}
		
		// "lastactivity" still holds the value written by the previous screen here. If that was
		// the viewer, the store or this library, the saved screen type is reset to LIBRARY.
		if (AppSettings.getLibraryProp("lastactivity", true).equals(ViewerActivity.class.getName()) 
				|| AppSettings.getLibraryProp("lastactivity", true).equals(StoreActivity.class.getName()) 
				|| AppSettings.getLibraryProp("lastactivity", true).equals(LibraryActivity.class.getName())) {
			
			ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
		}
		
		// When a smart shelf was open and a secret password exists, the last-shelf id is reset to
		// 0 and the default-shelf flag is cleared.
		if (AppSettings.isSmartBookshelfOpened() && LibrarySecretUtils.hasSecretPassword()) {
			AppSettings.setLibraryLastBookshelfId(0);
			AppSettings.setOpenDefaultBookshelf(false);
		}
		
		if (AppSettings.getLibraryProp("lastactivity", true).equals(StoreActivity.class.getName())) {
			AppSettings.setLockLimitFlag(true);
		}
		
		// 秘密本棚のチェック
		if (AppSettings.getLibraryProp("lastactivity", true).equals(ViewerActivity.class.getName()) && AppConfig.secretBookshelf) {
			SharedExecutorHolder.getSharedExecutor().post(new SecretLibraryLockedEvent(LibrarySecretUtils.isLibraryLocked()));
		}
		// Written only after every "lastactivity" check above. Writing it earlier would make those
		// checks see this activity instead of the previous screen.
		AppSettings.setLibraryProp("lastactivity", LibraryActivity.class.getName(), false);
		
		if (pendingDropboxSync) {
			EbookApplication.getInstance().showStorageAlert();
			pendingDropboxSync = false;
		}
		
		// Shelves are reloaded on every resume; LibraryOpenListener receives the result.
		bookShelfManager.reloadBookShelves(new LibraryOpenListener(this));
		int dragMode = AppSettings.getCommonSideRange();
		// Maps the side-range setting to a drag margin: -1 gives 0 dp, 0 gives 12 dp and 1 gives
		// 24 dp. Any other value leaves the current margin unchanged.
		switch (dragMode) {
		case -1:
			drawerMenu.setDragMarginDP(0);
			break;
		case 1:
			drawerMenu.setDragMarginDP(24);
			break;
		case 0:
			drawerMenu.setDragMarginDP(12);
			break;
		default:
			break;
		}
		
		// Checks the login in the background; a returned message is shown as a dialog.
		new LoginCheckTask().execute2();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stored both in this field and in settings before any request-specific handling below.
		lastRequestCode = requestCode;
		AppSettings.setActivityCode(requestCode);
		
		// ギャラリーから選択された壁紙
		if (requestCode == 60 && resultCode == -1) {
			ContentResolver contentResolver = getContentResolver();
			String[] projection = Build.VERSION.SDK_INT > 28 ? new String[]{"_display_name"} : new String[]{"_data"};
			Cursor cursor = contentResolver.query(data.getData(), projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					applyWallpaperFromUri(data.getData());
				}
				cursor.close();
			}
		}
		// Code 61 comes from the ACTION_OPEN_DOCUMENT intent and is applied without the pre-query.
		if (requestCode == 61 && resultCode == -1) {
			applyWallpaperFromUri(data.getData());
		}
		if (50 == requestCode) {
			// Clears the flag that marks an activity started with request code 50 as still
			// running.
			launchingActivity = false;
		}
		
		// アプリ評価ダイアログ
		if (AppConfig.appReview && requestCode == 10) {
			long currentTimeMillis = System.currentTimeMillis();
			// 7日後
			long nextTime = 604800000L + currentTimeMillis;
			long savedTime = AppSettings.getAppReviewDialogCheckedTime();
			// A stored value of 0 means no check time has been recorded yet, so the one-week mark
			// is saved now.
			if (savedTime == 0L) {
				AppSettings.setAppReviewDialogCheckedTime(nextTime);
			}
			// The review dialog needs at least 2 books, the setting to be true, and either the
			// stored time passed or this being the first check. For example, on the first return
			// savedTime is 0, so the dialog can show at once even though the stored time was just
			// set a week ahead.
			if (((PreferenceLibraryInformation) NativeMethod4Library.instance.getPreferenceLibraryInformation(null))
					.getTotalBookCount() >= 2 && AppSettings.isAppReviewDialogShown()
					&& (AppSettings.getAppReviewDialogCheckedTime() < currentTimeMillis || savedTime == 0L)) {
				new AppEvaluationDialogFragment().showDialog(getSupportFragmentManager(), 1, null, null);
			}
		}
		
		// Code 70 while in browse mode (7) reopens the browse fragment's AFTER_SAMPLE dialog for
		// its selected title.
		if (requestCode == 70 && currentMode == 7) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if (fragment instanceof BrowseFragment) {
				BrowseFragment browse = (BrowseFragment) fragment;
				browse.showDialog(BrowseDialogFragment.DialogType.AFTER_SAMPLE, browse.selectedTitle);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling runs in this order: tutorial, open drawer, visible bottom sheet, then the
		// main fragment. Each earlier step consumes the press and returns.
		if (isEditable()) {
			tutorial.closeTutorial();
			return;
		}
		if (drawerMenu.isMenuOpen()) {
			drawerMenu.closeMenus();
			return;
		}
		drawerMenu.canOpenMenu();
		
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findViewById(ViewIds.bottomsheet));
		SpeedDialView dial = (SpeedDialView) findViewById(ViewIds.bottomsheet_speed_dial_menu);
		// Any state other than hidden counts as visible, so a collapsed or expanded sheet is
		// hidden together with the speed dial.
		if (behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
			behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
			dial.hide();
			return;
		}
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if (fragment instanceof LibraryBaseFragment) {
			// A shelf fragment that returns true from its own onBackPressed has consumed the
			// press.
			if (((LibraryBaseFragment) fragment).onBackPressed()) {
				return;
			}
		} else if (fragment instanceof SmartSearchFragment) {
			if (((SmartSearchFragment) fragment).postConditionsChanged()) {
				return;
			}
		} else {
			// From cloud, Dropbox or the selector, back returns to the last shelf instead of
			// leaving. For cloud this happens only when its app bar search is not active; the
			// press is consumed either way.
			if (fragment instanceof CloudShelfFragment) {
				if (!((CloudShelfFragment) fragment).isAppbarSearchActive()) {
					openBookShelf(null);
				}
				return;
			}
			if (fragment instanceof DropboxFragment) {
				openBookShelf(null);
				return;
			}
			if (fragment instanceof LibrarySelectorFragment) {
				openBookShelf(null);
				return;
			}
		}
		// Reached only when nothing above consumed the press. The library is closed after
		// prepareFinish runs.
		prepareFinish();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		drawerMenu.updateMenuWidth(configuration.screenWidthDp);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the MENU key is handled here; other keys go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return super.onKeyUp(keyCode, event);
		}
		if (isEditable()) {
			return true;
		}
		// The MENU key closes an open drawer. Otherwise it opens the main menu if that is enabled
		// and may open, or else the secondary menu if that is enabled. The key is consumed in
		// every case.
		if (drawerMenu.isMenuOpen()) {
			drawerMenu.closeMenus();
		} else if (drawerMenu.isMenuEnabled() && drawerMenu.canOpenMenu()) {
			drawerMenu.openMenu();
		} else if (drawerMenu.isSecondaryMenuEnabled()) {
			drawerMenu.openSecondaryMenu();
		}
		return true;
	}

	/**
	 *　不要になったWallpaperファイルを削除する
	 */
	public final void deleteUnusedWallpapers() {
		// A file counts as used when its full path string equals the background path of any normal
		// or smart shelf. Call this only after shelves are loaded: with empty shelf lists, every
		// wallpaper file counts as unused and is deleted.
		for (File wallpaper : StoragePaths.listWallpapers()) {
			// 通常本棚
			boolean used = false;
			for (BookShelfModel bookShelf : bookShelfManager.getAllBookShelves()) {
				if (wallpaper.toString().equals(bookShelf.getBookShelf().getBackgroundPath())) {
					used = true;
					break;
				}
			}

			// スマート本棚
			if (!used) {
				for (BookShelfModel bookShelf : bookShelfManager.getSmartShelves()) {
					if (wallpaper.toString().equals(bookShelf.getBookShelf().getBackgroundPath())) {
						used = true;
						break;
					}
				}
			}

			if (!used) {
				wallpaper.delete();
			}
		}
	}

	/**
	 * True only for the first onResume after onCreate: the storage check, the overseas-member
	 * alert and the remote config fetch run once per library screen.
	 */
	public final boolean isFirstResume() {
		// Reading clears the flag, so a second call returns false even within the same resume.
		boolean first = firstResume;
		firstResume = false;
		return first;
	}

	/**
	 * Readies the application's exit before the library closes: the application's onLogout sets
	 * the exit flag of the screen that opened the library, so that screen finishes when it
	 * resumes instead of opening the library again.
	 */
	public final void prepareFinish() {
		EbookApplication.getInstance().onLogout();
	}

	/**
	 *　スクリーン選択ダイアログの表示状態を調べる
	 */
	public final boolean isScreenSelectionShowing() {
		// True only while a dialog object exists and still awaits its result.
		return screenSelectionDialog != null && screenSelectionDialog.isAwaitingResult();
	}

	// 下から出るダイアログの設定
	public void setupBottomSheet() {
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findViewById(ViewIds.bottomsheet));
		
		// 初期状態の設定
		behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		behavior.setHideable(true);
		
		// スピードダイアル
		SpeedDialView dial = (SpeedDialView)findViewById(ViewIds.bottomsheet_speed_dial_menu);
		dial.hide();
	}

	/**
	 * 事前配布のアラート表示
	 */
	public final void showPreorderAlert() {
		// The flag is cleared before the dialog opens, so the alert is shown once even if the
		// dialog is dismissed without action.
		AppSettings.setShowOverseaMemberDialog(false);
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.app_fullname);
		args.putInt("messageId", StringResourceIds.library_alert_overseaMembers);
		new BaseDialogFragment().showDialog(getSupportFragmentManager(), 1000, args, null);
	}

	/**
	 * スクリーン選択
	 */
	public void checkScreenSelection() {
		// With the internal store link off and an external store URL configured, no selection
		// dialog appears. LIBRARY is recorded for the current login id, selection is marked done,
		// and any dialog reference is dropped.
		if (!AppConfig.storeLink && NetConfig.externalStoreUrl.length() > 0) {
			ScreenSelectionManager.setScreenType(AppSettings.loadCredentials().get("loginId"), ScreenSelectionManager.ScreenType.LIBRARY);
			if (!ScreenSelectionManager.isScreenSelected()) {
				ScreenSelectionManager.setScreenSelected(true);
			}
			screenSelectionDialog = null;
			return;
		}
		if (!ScreenSelectionManager.isScreenSelected()) {
			// The isScreenSelectionShowing guard stops a second dialog from stacking on one that
			// is still waiting. The dialog cannot be cancelled, so the user must choose.
			if (!isScreenSelectionShowing()) {
				screenSelectionDialog = new ScreenSelectionDialogFragment();
				screenSelectionDialog.setCancelable(false);
				screenSelectionDialog.showWithCallback(getSupportFragmentManager(), null, new LibrarySelectionListener(this));
			}
		} else if (!ScreenSelectionManager.hasScreenType(AppSettings.loadCredentials().get("loginId"))) {
			// Selection is done but this account has no type yet, so the type stored under the
			// null key is copied to the login id. The launch screen is then resolved with login
			// and forced reload.
			ScreenSelectionManager.setScreenType(LoginInfo.getLoginId(), ScreenSelectionManager.getScreenType(null));
			resolveLaunchScreen(true, true);
		}
	}

	/**
	 * ストアを開く
	 */
	public final void openStore() {
		// Opens the in-app store when enabled, otherwise the external URL in a viewer. With
		// neither configured, nothing happens.
		if (AppConfig.storeLink) {
			startActivity(new Intent(this, StoreActivity.class));
		} else if (NetConfig.externalStoreUrl.length() > 0) {
			Uri uri = Uri.parse(NetConfig.externalStoreUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	/**
	 * LeftMenuFragmentからのリクエスト処理
	 */
	
	/**
	 * クラウド表示要求
	 */
	@Subscribe
	public void onOpenCloudRequest(LibraryLeftMenuFragment.KeyColorEvent event) {
		// Every Left-menu request below checks the network first and shows the same network-error
		// dialog (code 1000) when there is none.
		if (!NetworkUtils.hasNetworkCapability()) {
			Bundle args = new Bundle();
			args.putInt("titleId", StringResourceIds.app_fullname);
			args.putInt("messageId", StringResourceIds.error_network);
			
			BaseDialogFragment dglg = new BaseDialogFragment();
			dglg.showDialog(getSupportFragmentManager(), 1000, args, null);
		} else if(AppSettings.hasCredentials()) {
			// ログイン中：クラウドを表示
			openMainFragment(3, (Bundle)null);
			drawerMenu.closeMenus();
		} else {
			// 未ログイン：ログインを促すダイアログ
			Bundle args = new Bundle();
			args.putInt("titleId", StringResourceIds.app_fullname);
			args.putInt("messageId", StringResourceIds.login_message);
			
			BaseDialogFragment dglg = new BaseDialogFragment();
			dglg.showDialog(getSupportFragmentManager(), 1000, args, null);
		}
	}
	
	/**
	 * Dropbox表示要求
	 */
	@Subscribe
	public void onOpenDropboxRequest(LibraryLeftMenuFragment.SecretStateEvent event) {
		
		if (!NetworkUtils.hasNetworkCapability()) {
			Bundle args = new Bundle();
			args.putInt("titleId", StringResourceIds.app_fullname);
			args.putInt("messageId", StringResourceIds.error_network);
			
			BaseDialogFragment dglg = new BaseDialogFragment();
			dglg.showDialog(getSupportFragmentManager(), 1000, args, null);
		} else if (EbookApplication.getInstance().isStorageReady()) {
			openMainFragment(4, (Bundle)null);
			drawerMenu.closeMenus();
		} else {
			EbookApplication.getInstance().initTracker(this);
			pendingDropboxSync = true;
		}
	}

	/**
	 * 本棚設定メニューからのDropbox要求
	 */
	@Subscribe
	public void onOpenDropboxRequest(BookshelfSettingsMenu.DropboxNotLinkedEvent event) {
		if (!NetworkUtils.hasNetworkCapability()) {
			Bundle args = new Bundle();
			args.putInt("titleId", StringResourceIds.app_fullname);
			args.putInt("messageId", StringResourceIds.error_network);
			
			BaseDialogFragment dglg = new BaseDialogFragment();
			dglg.showDialog(getSupportFragmentManager(), 1000, args, null);
		} else {
			// Unlike the left-menu request, this one does not check isStorageReady; it always
			// starts the tracker and marks the sync as pending.
			EbookApplication.getInstance().initTracker(this);
			pendingDropboxSync = true;
		}
	}
	
	/**
	 * 本棚表示要求
	 */
	@Subscribe
	public void onOpenBookShelfRequest(LibraryLeftMenuFragment.ShelfReloadEvent event) {
        // Opens the chosen shelf in the fragment that matches its display type.
        openBookShelfWithTransition(event.shelf, null);
		drawerMenu.closeMenus();
	}

	/**
	 * デフォルトの本棚表示要求
	 */
	@Subscribe
	public void onOpenDefaultBookShelfRequest(LibraryLeftMenuFragment.OpenDefaultBookShelfRequest event) {
		openDefaultBookShelf(null);
		drawerMenu.closeMenus();
	}

	/**
	 * スマート本棚条件追加要求
	 */
	@Subscribe
	public void onOpenAddSmartConditionRequest(LibraryLeftMenuFragment.SyncFinishedEvent event) {
		// Forced, so a new SmartSearchFragment replaces the current one even when mode 5 is
		// already shown. This gives an empty editor for a new condition.
		openMainFragment(5, null, true);
		drawerMenu.closeMenus();
	}
	
	/**
	 * スマート本棚条件編集要求
	 */
	@Subscribe
	public void onOpenEditSmartConditionRequest(LibraryLeftMenuFragment.ShelfEditEvent event) {
		// Not forced: if mode 5 is already current, the existing SmartSearchFragment is returned
		// and given the shelf to edit.
		Fragment menu = openMainFragment(5, (Bundle)null);
		if (menu instanceof SmartSearchFragment) {
			((SmartSearchFragment)menu).setEditTarget(event.shelf);
		}
		
		drawerMenu.closeMenus();
	}

	/**
	 * 本棚セレクター表示要求
	 */
	@Subscribe
	public void onOpenLibrarySelectorRequest(LibrarySelectorRequest event) {
		Fragment menu = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if (menu != null) {
			// Marks the outgoing main fragment's arguments with toSelector=true before the
			// selector replaces it.
			menu.getArguments().putBoolean("toSelector", true);
		}
		Bundle arg = new Bundle();
		arg.putInt("tab", event.tab);
		arg.putInt("bookshelfId", event.bookShelfId);
        
		// Mode 6 receives the tab and shelf id, and openMainFragment disables the main drawer menu
		// for it.
		openMainFragment(6, arg);
		drawerMenu.closeMenus();
	}
	
	/**
	 * スマート本棚更新要求
	 */
	@Subscribe
	public void onUpdateSmartBookShelfRequest(SmartSearchFragment.SaveConditionEvent event) {
		// Updates the smart shelf with the given id. LibrarySmartEditedListener receives both this
		// activity and the original event.
		bookShelfManager.updateSmartBookShelf(event.editId, event.condition, event.title, new LibrarySmartEditedListener(this, event));
	}
	
	/**
	 * 右メニューからスマート本棚条件を取得後のイベント受取。
	 */
	@Subscribe
	public void onRegistSmartBookShelfRequest(SmartSearchFragment.SearchRequestEvent dm) {
		// Creates a new smart shelf from the condition and title; LibraryLeftMenuSelectionListener
		// handles the result.
		bookShelfManager.createSmartBookShelf(dm.condition, dm.title, new LibraryLeftMenuSelectionListener(this));
	}
	
	/**
	 * スマート本棚編集のキャンセル
	 */
	@Subscribe
	public void onCancelEditSmartBookShelf(SmartSearchFragment.ConditionsChangedEvent event) {
		Toast.makeText(this, StringResourceIds.canceled, Toast.LENGTH_SHORT).show();

		// After the cancel toast, the last opened shelf is shown again.
		openBookShelf(null);
	}

	/**
	 * LastShelfRequest
	 */
	@Subscribe
	public void onOpenLastBookShelfRequest(LastBookShelfRequest event) {
		// Persists LIBRARY as the screen type before reopening the last shelf.
		ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
		
		openBookShelf(null);
		drawerMenu.closeMenus();
	}
	
	/**
	 * 壁紙ダウンロード要求
	 */
	@Subscribe
	public void onWallpaperDownloadRequest(WallpaperDownloadRequest event) {
		BookShelfBackgroundData data = new BookShelfBackgroundData();
		data.setBackgroundUrl(event.backgroundUrl);
		data.setBackgroundType(event.backgroundType);
		// The event's shelf id, title flag, file name and background data go to the downloader,
		// with its final flag set to false. The download runs through startWallpaperDownload.
		WallpaperDownloader process = new WallpaperDownloader(event.bookShelfId, event.title, event.fileName, data, false);
		startWallpaperDownload(process);
	}

	/**
	 * 壁紙ダウンロード完了
	 */
	@Subscribe
	public void onWallpaperDownloadedEvent(BookshelfSettingsMenu.BookshelfSettingsState event) {
		// A failed download only shows a snackbar; no shelf background is changed.
		if (!event.success) {
			Snackbar.make(
					findViewById(ViewIds.library_main_frame),
					StringResourceIds.library_wallpaper_download_failed,
					Snackbar.LENGTH_SHORT).show();
			return;
		}
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		// Nothing is applied unless the main frame shows a shelf fragment.
		if (fragment instanceof LibraryBaseFragment) {
			BookShelfBackgroundData data = event.backgroundData;
			BookShelfModel model;
			// Smart ids are looked up among smart shelves; other ids among normal shelves and then
			// locked ones. The model may still be null, and each use below checks for that.
			if (event.smart) {
				model = bookShelfManager.getSmartBookShelfById(event.bookShelfId);
			} else {
				model = bookShelfManager.getNormalBookShelfById(event.bookShelfId);
				if (model == null) {
					model = bookShelfManager.getLockedBookShelfById(event.bookShelfId);
				}
			}
			
			if (!event.skipLoad) {
				int backgroundType = event.backgroundData.getBackgroundType();
				// Image-based types (wallpaper, server, Dropbox) are loaded through
				// loadBackgroundPalette, and a false result shows a load-failed snackbar. Other
				// types are saved directly and announced with BookShelfChangedEvent.
				switch (BookshelfBackground.fromValue(backgroundType)) {
				case BOOKSHELF_BACKGROUND_WALLPAPER:
				case BOOKSHELF_BACKGROUND_SERVER:
				case BOOKSHELF_BACKGROUND_DROPBOX:
					if (model != null && !model.loadBackgroundPalette(data)) {
						Snackbar.make(
								findViewById(ViewIds.library_main_frame),
								StringResourceIds.library_wallpaper_load_failed,
								Snackbar.LENGTH_SHORT).show();
					}
					break;
				default:
					if (model != null) {
						model.saveBackground(data, false);
						SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
					}
					break;
				}
			} else if (model != null) {
				model.saveBackground(data, false);
				SharedExecutorHolder.getSharedExecutor().post(new BookShelfModel.BookShelfChangedEvent());
			}
			
			// 表示中の本棚なら再描画
			if (model != null) {
				LibraryBaseFragment frame = (LibraryBaseFragment) fragment;
				BookShelfModel current = frame.getLibraryData();
				// Only the shelf being displayed is redrawn, matched by shelf id.
				if (model.getBookShelfId() == current.getBookShelfId()) {
					frame.refreshBookView();
				}
			}
		}
	}
	
	/**
	 * ライブラリー表示要求
	 */
	@Subscribe
	public void onOpenLibraryRequest(LibraryRequest event) {
		// The event's animate flag is passed as force, so true rebuilds the library fragment even
		// when mode 0 is already current.
		openMainFragment(0, null, event.animate);
		drawerMenu.closeMenus();
	}
	
	/**
	 * openBottomSheetSetting要求
	 */
	@Subscribe
	public void onOpenBottomSheetSettingRequest(BottomSheetFragment.FragmentRef event) {
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The sheet content is swapped before the state check, so an already open sheet shows the
		// new fragment without changing state.
		transaction.replace(ViewIds.library_bottomsheet_frame, event.fragment);
		transaction.commit();
	
		View bottomsheet = findViewById(ViewIds.bottomsheet);
		if (bottomsheet == null) {
			return;
		}
		
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomsheet);
		// Expands the sheet only from hidden; a collapsed or expanded sheet keeps its state.
		if( behavior.getState() == BottomSheetBehavior.STATE_HIDDEN ){
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}
	
	/**
	 * openBottomSheetSeries要求
	 */
	@Subscribe
	public void onOpenBottomSeriesRequest(LibraryBaseFragment.BookItemEvent event) {
		
		SeriesFragment fragment = SeriesFragment.newInstance(event.bookItem);
		// No series fragment for the item means no sheet opens.
		if (fragment == null) {
			return;
		}
		
		SpeedDialView dial = (SpeedDialView)findViewById(ViewIds.bottomsheet_speed_dial_menu);
		BottomSheetFragment.FragmentRef ref = new BottomSheetFragment.FragmentRef(fragment);
		// The posted FragmentRef comes back to onOpenBottomSheetSettingRequest in this class,
		// which places the fragment and expands the sheet.
		SharedExecutorHolder.getSharedExecutor().post(ref);
	}
	
	/**
	 * RIGHTMENU → BOOKSHELF
	 */
	@Subscribe
	public void onSearchResultSelect(SearchFragment.BookArg event) {
		// BOOKを普通の本棚から捜す
		Book book = event.book;
		
		// Normal shelves are searched first. Locked shelves are searched only when a secret
		// password exists and the library is unlocked.
		BookShelfModel model = bookShelfManager.getNormalBookShelfById(book.getBookShelfId());
		
		if (model == null) {
			// BOOKを秘密本棚から捜す
			if (LibrarySecretUtils.hasSecretPassword() && !LibrarySecretUtils.isLibraryLocked()) {
				model = bookShelfManager.getLockedBookShelfById(book.getBookShelfId());
			}
		}
		
		// スマート本棚は捜せない
		
		// モデルが見つかった
		if (model != null) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if (fragment instanceof LibraryBaseFragment) {
				LibraryBaseFragment frame = (LibraryBaseFragment)fragment;
				BookShelfModel myModel = frame.getLibraryData();
				// A smart shelf on screen is always left for the book's real shelf. On the same
				// normal shelf the view just scrolls; on another shelf that shelf opens and
				// BookOpenCallback scrolls to the book. If the main frame is not a shelf view,
				// nothing opens but the drawer still closes.
				if (myModel.isSmart()) {
					openBookShelfWithTransition(model, new BookOpenCallback(this, book));					
				} else {
					if (myModel.getBookShelfId() == book.getBookShelfId()) {
						// スクロールして対象の場所に指定
						frame.scrollToBook(book);
					} else {
						// オープン後にスクロール
						openBookShelfWithTransition(model, new BookOpenCallback(this, book));
					}
				}
			}
		}
		drawerMenu.closeMenus();
	}

	@Subscribe
	public void onSecretLibraryLockedEvent(SecretLibraryLockedEvent event) {
		// 秘密本棚を利用している場合はスクリーンショットを禁止する
		if (LibrarySecretUtils.hasSecretPassword()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	/**
	 * チュートリアル表示
	 */
	public void showTutorial(boolean force) {
		// Without force, a tutorial already seen leads to the screen-selection check instead of
		// the tutorial.
		if (!force && AppSettings.isMainTutorialShown()) {
			// スクリーン選択
			checkScreenSelection();
		} else if (!isEditable()) {
			// A first, unforced showing posts a request for the content shown under the tutorial.
			// With the store link on this is the browse list, otherwise the library; both are
			// posted without forcing a rebuild.
			if (!force) {
				if (AppConfig.storeLink) {
					SharedExecutorHolder.getSharedExecutor().post(new BrowseRequest(false));
				} else {
					SharedExecutorHolder.getSharedExecutor().post(new LibraryRequest(false));
				}
			}
			// A new tutorial instance is created each time. isEditable stays true while it is
			// shown, which blocks another one.
			tutorial = new ViewPagerTutorial();
			tutorial.setListener(new LibraryTutorialListener(this));
			drawerMenu.closeMenus();
			
			tutorial.showTutorial(this, getSupportFragmentManager(), TutorialPages.createPages(), force, null);
		}
	}
	
	@Subscribe
	public void onSwitchTopBarRequest(SwitchTopBarRequest event){
		showTopBar(event.topBar, event.reload);
	}
	
	@Subscribe
	public void onOpenBrowseBookListRequest(BrowseRequest event){
		// Sets the analytics entrance and logs the open before switching. The event's forceReload
		// becomes the force argument for mode 7.
		StoreAnalytics.setEntrance(16);
		StoreAnalytics.logRecommendEvent("rcmd_open", this.getApplicationContext(), null);
		
		openMainFragment(7, null, event.forceReload);
		drawerMenu.closeMenus();
	}
	
	@Subscribe
	public void onSwitchLibraryModeRequest(SwitchLibraryModeRequest event) {
		// Changes the model's display type before reopening. For example, a grid shelf (mode 1)
		// switched to list maps to mode 2, which differs from currentMode, so the fragment changes
		// even though the same shelf gives force=false.
		event.bookShelf.getBookShelf().setDisplayType(event.displayType);

		openBookShelfWithTransition(event.bookShelf, null);
	}
	
	@Subscribe
	public void onOpenBrowseMoreRequest(BrowseMoreFragment.BrowseItemHolder event) {
		
		Bundle bundle = new Bundle();
		// The bundle carries the item's enum name and title. It also carries the category URL when
		// that is non-empty, and the URL type whenever a category exists. The fragment is then
		// posted to open in the bottom sheet.
		bundle.putString(BrowseMoreFragment.ITEM_KEY, event.item.content.name());
		bundle.putString(BrowseMoreFragment.SUBTITLE_KEY, event.item.title);
		RecommendCategories.RecommendCategory category = event.item.recommendCategory;
		if (category != null) {
			String url = category.url;
			if (url != null && !url.equals("")) {
				bundle.putString(BrowseMoreFragment.URL_KEY, url);
			}
			bundle.putString(BrowseMoreFragment.URL_TYPE_KEY, event.item.recommendCategory.urlType.name());
		}
		
		BrowseMoreFragment fragment = BrowseMoreFragment.newInstance(bundle);		
		SharedExecutorHolder.getSharedExecutor().post(new BottomSheetFragment.FragmentRef(fragment));		
	}
	
	@Subscribe
	public void onWallpaperSelectRequest(BookshelfSettingsMenu.BackgroundChangeEvent event) {
		showWallpaperDialog(event.backgroundType);
	}
	
	@Subscribe
	public void onCancelDownloadTaskEvent(DownloadServiceManager.IntPair event) {
		// Progress is refreshed only after a TaskProgressHolder event has supplied
		// downloadTaskInfo.
		if (downloadTaskInfo != null) {
			DownloadServiceManager appState = EbookApplication.getAppState();
			downloadTaskInfo.setCounts(appState.getActiveCount(), appState.getStatus());
		}
	}
	
	@Subscribe
	public void onAddDownloadTaskEvent(DownloadServiceManager.IntRange event) {
		if (downloadTaskInfo != null) {
			DownloadServiceManager appState = EbookApplication.getAppState();
			downloadTaskInfo.setCounts(appState.getActiveCount(), appState.getStatus());
		}
	}
	
	@Subscribe
	public void onUpdateDownloadTaskEvent(TaskDialog.TaskProgressHolder event) {
		// Keeps the latest progress object, which showTopBar passes to the main app bar.
		downloadTaskInfo = event.progress;
	}
	
	@Subscribe
	public void onPreorderReceiverFinished(ReservationReceiver.ReservationEvent event){
		Bundle args = new Bundle();
		args.putInt("titleId", StringResourceIds.library_preorder_dialog_delivary_title);
		// The dialog shows the message text carried by the event, with LibraryDialogCallback
		// handling its result.
		args.putString("message", event.message);
		
		BaseDialogFragment base = new BaseDialogFragment();
		base.showDialog(getSupportFragmentManager(), 1000, args, new LibraryDialogCallback(this));
	}

	@Subscribe
	public void onBookShelfOpenedEvent(LibraryBaseFragment.DataChangedEvent event) {
	}

	/**
	 * メインフレームのフラグメント切り替え
	 * 
	 * 0:ライブラリー 1:グリッド 2:リスト 3:クラウド 4:Dropbox 5:スマート本棚条件 6:本棚セレクター 7:ブラウズ
	 */
	public Fragment openMainFragment(int mode, Bundle args) {
		// Non-forced form: asking for the current mode returns the existing fragment.
		return openMainFragment(mode, args, false);
	}

	public Fragment openMainFragment(int mode, Bundle args, boolean force) {
		// Skips work when the mode is unchanged and not forced, returning whatever fragment is in
		// the main frame. For example, mode 1 requested while currentMode is 1 creates nothing.
		if (!force && mode == currentMode) {
			return getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// TRANSIT_FRAGMENT_OPEN
		transaction.setTransition(4097);
		// Defaults: main drawer menu on, secondary (right) menu off. Shelf modes 0–2 turn the
		// secondary menu on, modes 3–4 close the drawer, and modes 6–7 turn the main menu off.
		boolean secondaryMenuEnabled = false;
		boolean menuEnabled = true;
		Fragment fragment;
		boolean closeMenus;
		switch (mode) {
		case 0:
			fragment = BiaxialBookshelfFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			secondaryMenuEnabled = true;
			closeMenus = false;
			break;
		case 1:
			fragment = BookshelfFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			secondaryMenuEnabled = true;
			closeMenus = false;
			break;
		case 2:
			fragment = LibraryListFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			secondaryMenuEnabled = true;
			closeMenus = false;
			break;
		case 3:
			fragment = FragmentFactory.createFragment(CloudShelfFragment.class, args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			closeMenus = true;
			break;
		case 4:
			fragment = DropboxFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			closeMenus = true;
			break;
		case 5:
			fragment = SmartSearchFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			closeMenus = false;
			break;
		case 6:
			StoreAnalytics.sendEvent("bookshelf_selector_open", new Bundle(), getApplicationContext());
			fragment = FragmentFactory.createFragment(LibrarySelectorFragment.class, args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			menuEnabled = false;
			closeMenus = false;
			break;
		case 7:
			fragment = BrowseFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			menuEnabled = false;
			closeMenus = false;
			break;
		default:
			// Any unlisted mode, such as the -1 used in onCreate, shows the empty-library
			// placeholder.
			fragment = EmptyLibraryFragment.newInstance(args);
			transaction.replace(ViewIds.library_main_frame, fragment);
			closeMenus = false;
			break;
		}
		try {
			// commit throws IllegalStateException when the fragment state is already saved. The
			// error is logged, and the menu, mode bookkeeping and return value below still follow
			// the requested mode.
			transaction.commit();
		} catch (IllegalStateException e) {
			HyBookLogger.logError(LibraryActivity.class, e);
		}
		// Only modes below 5, including -1, update the left-menu highlight.
		if (mode < 5) {
			leftMenuFragment.updateSelection(fragment);
		}
		drawerMenu.setMenuEnabled(menuEnabled);
		drawerMenu.setSecondaryMenuEnabled(secondaryMenuEnabled);
		if (closeMenus) {
			drawerMenu.closeMenus();
		}
		// Recorded last, so the same-mode check at the top compares against the mode this call
		// just opened.
		currentMode = mode;
		return fragment;
	}

	/**
	 * TopBarの切り替え
	 */
	public void showTopBar(TopBarType type, boolean reload) {
		// Rebuilds the bar only when the type changes or a reload is requested.
		if (!reload && currentTopBarType == type) {
			return;
		}
		currentTopBarType = type;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// TRANSIT_FRAGMENT_OPEN
		transaction.setTransition(4097);
		Bundle args = new Bundle();
		switch (type) {
		case TOPBAR_MAIN:
			// Only the main bar receives state, namely the sync and download progress when
			// present. Every other bar gets an empty bundle.
			if (syncTaskInfo != null) {
				args.putParcelable("syncTaskInfo", syncTaskInfo);
			}
			if (downloadTaskInfo != null) {
				args.putParcelable("downloadTaskInfo", downloadTaskInfo);
			}
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(LibraryMainAppBarFragment.class, args));
			break;
		case TOPBAR_EDIT:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(LibraryEditAppBarFragment.class, args));
			break;
		case TOPBAR_CLOUD:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(CloudLibraryFragment.class, args));
			break;
		case TOPBAR_DROPBOX:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(ExportLibraryFragment.class, args));
			break;
		case TOPBAR_SMART_CONDITION:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(SmartConditionAppBarFragment.class, args));
			break;
		case TOPBAR_SELECTOR:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(LibrarySelectorAppBarFragment.class, args));
			break;
		case TOPBAR_SAMPLE_LIST:
			transaction.replace(ViewIds.library_appbar_frame, FragmentFactory.createFragment(BrowseAppBarFragment.class, args));
			break;
		// An unlisted type replaces nothing, yet the empty transaction is still committed and the
		// type is still recorded.
		default:
			break;
		}
		try {
			transaction.commit();
		} catch (IllegalStateException e) {
			HyBookLogger.logError(LibraryActivity.class, e);
		}
	}

	/**
	 * 表示形式に合わせたフラグメントで本棚を開く
	 */
	public final void openBookShelfWithTransition(BookShelfModel model, LibraryBaseFragment.LibraryDataCallback l) {
		// A shelf sorted on an earlier day has sort mode set to true before it opens.
		if (model.isSorted() && !model.isSortedToday()) {
			model.setSortMode(true);
		}
		Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		BookShelfModel current;
		boolean force;
		// force is false only when the displayed shelf fragment already holds a shelf with the
		// same id and the same smart flag. Opening another shelf in the same layout, such as grid
		// shelf 5 while grid shelf 3 is shown, forces a new fragment.
		if (fragment instanceof LibraryBaseFragment
				&& (current = ((LibraryBaseFragment) fragment).getLibraryData()) != null
				&& current.getBookShelfId() == model.getBookShelfId() && current.isSmart() == model.isSmart()) {
			force = false;
		} else {
			force = true;
		}
		int displayType = model.getBookShelf().getDisplayType();
		Fragment opened;
		// Grid maps to mode 1, list to mode 2, and any other display type to mode 0.
		switch (BookshelfDisplay.fromValue(displayType)) {
		case BOOKSHELF_DISPLAY_GRID:
			opened = openMainFragment(1, null, force);
			break;
		case BOOKSHELF_DISPLAY_LIST:
			opened = openMainFragment(2, null, force);
			break;
		default:
			opened = openMainFragment(0, null, force);
			break;
		}
		// The model is given to the fragment that was returned, whether newly created or already
		// present, together with the caller's callback.
		if (opened instanceof LibraryBaseFragment) {
			((LibraryBaseFragment) opened).setLibraryData(model, l);
		}
	}
	
	public final void resolveLaunchScreen(boolean tryLogIn, boolean forceReload) {
		// With a store configured, the screen type is chosen here; otherwise only the shelf on the
		// main frame is restored.
		if (AppConfig.storeLink || NetConfig.externalStoreUrl.length() != 0) {
			ScreenTypePrefs.ScreenMode screenType = ScreenTypePrefs.ScreenMode.LIBRARY;
			boolean openRecommend = false;
			
			// A new choice is made when the selection timer has expired, a forced selection is
			// pending or forceReload is set. The pending-force flag is cleared at once so it acts
			// only once.
			if (SampleSaleStore.isExpired(SampleSaleStore.ScreenSelectionTimer.SCREEN_SELECTION) || ScreenSelectionManager.isForceSelection() || forceReload) {
				ScreenSelectionManager.setForceSelection(false);
				
				String accountId = AppSettings.loadCredentials().get("loginId");
				// An account with no stored type receives the type saved under the null key.
				if (!ScreenSelectionManager.hasScreenType(accountId)) {
					ScreenSelectionManager.setScreenType(LoginInfo.getLoginId(), ScreenSelectionManager.getScreenType(null));
				}
				
				ScreenSelectionManager.ScreenType type = ScreenSelectionManager.getScreenType(accountId);
				
				setupBottomSheet();
				
				// The chosen type is persisted as a screen mode. BROWSE maps to RECOMMEND and sets
				// openRecommend, which openScreen receives as forceReload.
				switch (type) {
				case STORE:
					
					screenType = ScreenTypePrefs.ScreenMode.STORE;
					ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.STORE);
					break;
					
				case LIBRARY:
					
					screenType = ScreenTypePrefs.ScreenMode.LIBRARY;
					ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
					break;
					
				case BROWSE:
					
					screenType = ScreenTypePrefs.ScreenMode.RECOMMEND;
					ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.RECOMMEND);
					openRecommend = true;
					
					break;
				default:
					break;
				}
				
			} else {
				// Without a new selection, the last persisted screen mode is used.
				screenType = ScreenTypePrefs.getScreenType();
			}
			openScreen(screenType, tryLogIn, openRecommend);
		} else {
			Fragment menu = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			// Without a store, only a shelf view or the empty placeholder is replaced. With
			// tryLogIn the last shelf or the default shelf opens; the default flag is cleared
			// after use.
			if (menu instanceof LibraryBaseFragment || menu instanceof EmptyLibraryFragment) {
				if (tryLogIn) {
					if (!AppSettings.isOpenDefaultBookshelf()) {
						// 最後に開いていた本棚を開く
						openCurrentBookShelf(null, true);
					} else {
						// デフォルトの本棚を開く
						openDefaultBookShelf(null);
						AppSettings.setOpenDefaultBookshelf(false);
					}
				} else {
					openBookShelf(null);
				}
			}
		}
	}
	
	public final void openScreen(ScreenTypePrefs.ScreenMode screenType, boolean tryLogIn, boolean forceReload) {
		
		switch (screenType) {
		case VIEWER:
			
			// The viewer is reopened only on a login-triggered launch.
			if(!tryLogIn){
				break;
			}
			
			// A set close-button flag is cleared and the screen returns to the library instead of
			// reopening the viewer.
			if (AppSettings.isClickViewerCloseButton()) {
				AppSettings.setClickViewerCloseButton(false);
				ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
				Fragment menu = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
				if (menu instanceof LibraryBaseFragment || menu instanceof EmptyLibraryFragment || menu instanceof BrowseFragment) {
					if (!AppSettings.isOpenDefaultBookshelf()) {
						openCurrentBookShelf(null, true);
					} else {
						openDefaultBookShelf(null);
						AppSettings.setOpenDefaultBookshelf(false);
					}
				}
				break;
			}
			
			// 起動回数が3回以上ならライブラリーに戻す
			if (AppSettings.getAutoStartedViewerCount() >= 3) {
				AppSettings.setAutoStartedViewerCount(0);
				ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.LIBRARY);
				Fragment menu = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
				if (menu instanceof LibraryBaseFragment || menu instanceof EmptyLibraryFragment || menu instanceof BrowseFragment) {
					if (!AppSettings.isOpenDefaultBookshelf()) {
						openCurrentBookShelf(null, true);
					} else {
						openDefaultBookShelf(null);
						AppSettings.setOpenDefaultBookshelf(false);
					}
				}
				break;
			}
			
			AppSettings.incrementAutoStartedViewerCount();
			// Asks the native layer for an array with argument 1 and the current lock state, takes
			// the first entry, and starts the viewer only when that book also has a file path.
			LeftMenuThumbnail[] books = (LeftMenuThumbnail[]) NativeMethod4Viewer.instance.getLeftMenuThumbnailArray(1, LibrarySecretUtils.isLibraryLocked(), false, null);
			if (books != null && books.length > 0) {
				LeftMenuThumbnail book = books[0];
				Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
				intent.putExtra("bookId", book.getBook_id());
				String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(book.getBook_id(), false, null);
				if (path != null && path.length > 0) {
					intent.setData(Uri.fromFile(new File(path[0])));
					startActivity(intent);
				}
			}
			break;
		case STORE:
			
			if (AppSettings.isClickViewerCloseButton()) {
				AppSettings.setClickViewerCloseButton(false);
			}
			
			// The store opens only on a login-triggered launch; the close-button flag is cleared
			// in either case.
			if (tryLogIn) {
				openStore();
			}
			
			break;
		case LIBRARY: {
			if (AppSettings.isClickViewerCloseButton()) {
				AppSettings.setClickViewerCloseButton(false);
			}
			
			Fragment menu = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if (menu instanceof LibraryBaseFragment || menu instanceof EmptyLibraryFragment || menu instanceof BrowseFragment) {
				// Refreshes a displayed BrowseFragment before any shelf is opened in its place.
				refreshBrowseFragment();
				
				if (tryLogIn) {
					if (!AppSettings.isOpenDefaultBookshelf()) {
						// 最後に開いていた本棚を開く
						openCurrentBookShelf(null, true);
					} else {
						// デフォルトの本棚を開く
						openDefaultBookShelf(null);
						AppSettings.setOpenDefaultBookshelf(false);
					}
				} else {
					openBookShelf(null);
				}
			}
			break;
		}
			
		case RECOMMEND :
			
			if (AppSettings.isClickViewerCloseButton()) {
				AppSettings.setClickViewerCloseButton(false);
			}
			
			// Posts the request; onOpenBrowseBookListRequest then opens mode 7, forced when
			// forceReload is true.
			SharedExecutorHolder.getSharedExecutor().post(new BrowseRequest(forceReload));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 表示中のBrowseFragmentを更新する
	 */
	public void refreshBrowseFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		// Calls the fragment's refresh handler directly instead of posting the event.
		if (fragment instanceof BrowseFragment) {
			((BrowseFragment)fragment).onBrowseAdapterNotifyDataSetChangedRequest(new BrowseFragment.RefreshAdapterEvent());
		}
	}
	
	/**
	 * 最後に開いていた本棚を開く
	 */
	public final void openBookShelf(LibraryBaseFragment.LibraryDataCallback l) {
		// Same as openCurrentBookShelf with byDisplayType false.
		openCurrentBookShelf(l, false);
	}
	
	public final void openCurrentBookShelf(LibraryBaseFragment.LibraryDataCallback l, boolean byDisplayType) {
		
		// The last shelf id and its smart flag come from settings. A smart id is looked up only
		// among smart shelves.
		int bookShelfId = AppSettings.getLibraryLastBookshelfId();
		if (AppSettings.isLibraryLastBookshelfSmart()) {
			// 直前はスマート本棚
			BookShelfModel model = bookShelfManager.getSmartBookShelfById(bookShelfId);
			if (model != null) {
				openBookShelfWithTransition(model, l);
				return;
			}
		} else {
			BookShelfModel model = bookShelfManager.getNormalBookShelfById(bookShelfId);
			
			if (model == null) {
				// 秘密本棚から捜す
				if (LibrarySecretUtils.hasSecretPassword()) {
					model = bookShelfManager.getLockedBookShelfById(bookShelfId);
				}
			}
			if (model != null) {
				openBookShelfWithTransition(model, l);
				return;
			}
		}
		// Any failed lookup falls back to the default shelf.
		openDefaultBookShelf(l);
	}
	
	public final void openDefaultBookShelf(LibraryBaseFragment.LibraryDataCallback l) {
		BookShelfModel defaultModel = bookShelfManager.getDefaultBookShelf();
		// With no default shelf, nothing opens and the callback is never handed to a fragment.
		if (defaultModel != null) {
			openBookShelfWithTransition(defaultModel, l);
		}
	}

	/**
	 * 壁紙変更ダイアログ表示
	 */
	public void showWallpaperDialog(BookshelfBackground background) {
		// Both wallpaper sources need a network connection; without one only a snackbar appears.
		if (!NetworkUtils.hasNetworkCapability()) {
			Snackbar.make(
					findViewById(ViewIds.library_main_frame),
					StringResourceIds.network_cannnot_internet,
					Snackbar.LENGTH_SHORT).show();
			return;
		}
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if (fragment instanceof LibraryBaseFragment) {
			LibraryBaseFragment libFrag = (LibraryBaseFragment) fragment;
			BookShelfModel libData = libFrag.getLibraryData();
			// Server and Dropbox sources each open a dialog tagged "dialog" for the displayed
			// shelf's id, smart flag and sync id. Other background types do nothing here.
			switch (background) {
			case BOOKSHELF_BACKGROUND_SERVER:
				BaseDialogFragment dialog = WallpaperDialog.newInstance(libData.getBookShelfId(), libData.isSmart(), libData.getSyncId());
				dialog.show(getSupportFragmentManager(), "dialog");	
				break;
			case BOOKSHELF_BACKGROUND_DROPBOX:

				BaseDialogFragment drop = DropboxBrowserFragment.newInstance(libData.getBookShelfId(), libData.isSmart(), libData.getSyncId());
				drop.show(getSupportFragmentManager(), "dialog");
				break;	
			default: // 背景変更なし
				break;
			}
		}
	}

	/**
	 * ギャラリーから壁紙を選択する。
	 */
	@Subscribe
	public void onOpenGalleryRequest(BookshelfSettingsMenu.SyncRequiredEvent led) {
		
	        // ACTION_OPEN_DOCUMENT exists only from API 19, so older devices use ACTION_PICK. The
	        // two request codes, 60 and 61, let onActivityResult tell the paths apart.
	        if (Build.VERSION.SDK_INT < 19) {
	            //ACTION_PICKを使用する
	        	Intent intent = new Intent(Intent.ACTION_PICK);
	            intent.setType("image/*");
				startActivityForResult(intent, 60);
	        } else {
	            //ACTION_OPEN_DOCUMENTを使用する
	    		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, 61);
	        }
	        
	}
	
	/**
	 * @param uri URI of selected wallpaper image on Android gallery
	 */
	public final void applyWallpaperFromUri(Uri uri) {
		// A null URI shows the unsupported-format toast. A main frame that is not a shelf view
		// silently ignores the image.
		if (uri != null) {
			Fragment libraryFragment = getSupportFragmentManager().findFragmentById(
					ViewIds.library_main_frame);
			if (libraryFragment instanceof LibraryBaseFragment) {
				// The shelf view is redrawn only when the copy throws no IOException. A save that
				// returns early after its own toast still leads to a redraw.
				try {
					// コピー処理
					saveWallpaperFromUri(uri, ((LibraryBaseFragment) libraryFragment).getLibraryData());
					((LibraryBaseFragment) libraryFragment).refreshBookView();
				} catch (IOException e) {
					Toast.makeText(this, StringResourceIds.library_wallpaper_download_failed, Toast.LENGTH_SHORT).show();
				}
			}
			return;
		}
		Toast.makeText(this, StringResourceIds.library_wallpaper_unsupported_format, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * @param uri URI of selected wallpaper image
	 * @param bookShelfModel BookShelfModel for which the background is to be applied
	 */
	public final void saveWallpaperFromUri(Uri uri, BookShelfModel bookShelfModel) throws IOException {
		// The destination is built from the wallpaper directory and a path derived from the
		// shelf's sync id.
		String relativePath = StoragePaths.getMemberRelativePath(bookShelfModel.getSyncId());
		File outputFile = new File(StoragePaths.getWallpaperDir(), relativePath);

		// A null path means the URI could not be resolved. The method shows a toast and returns
		// normally instead of throwing.
		String wpInputPath = resolveUriPath(uri);
		if (wpInputPath == null) {
		    // 選択されたイメージのパスが取得できない
			Toast.makeText(this, StringResourceIds.library_wallpaper_download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Case-insensitive match that needs at least one character before a .jpeg, .jpg or .png
		// ending. "bg.JPG" passes, while "photo.webp" and a bare ".png" fail. On API 29 and later
		// the path is a display name, so only the name is checked.
		if (!wpInputPath.matches("(?i).+\\.(JPEG|JPG|PNG)$")) {
			// サポートされていないイメージ形式のため利用できない
			Toast.makeText(this, StringResourceIds.library_wallpaper_unsupported_format, Toast.LENGTH_SHORT).show();
			return;
		}
		
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			inChannel = new FileInputStream(fileDescriptor).getChannel();
			outChannel = new FileOutputStream(outputFile).getChannel();
			// Copies inChannel.size() bytes from position 0 of the source into the output file.
			outChannel.transferFrom(inChannel, 0, inChannel.size());                                   
		} catch (NullPointerException e) {
		    e.printStackTrace();
		    // A NullPointerException during the copy is rethrown as IOException, so callers handle
		    // every copy failure through one exception type.
		    throw new IOException(e);
		} finally {
			// All three resources are closed whether or not the copy succeeded.
			if (parcelFileDescriptor != null) {
				parcelFileDescriptor.close();
			}
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
		
		// The stored background records the wallpaper type, the copied file's absolute path and an
		// empty URL. deleteUnusedWallpapers compares wallpaper files against shelf background
		// paths like this one.
		BookShelfBackgroundData bgdata = new BookShelfBackgroundData();
		bgdata.setBackgroundType(BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.getValue());
		bgdata.setBackgroundPath(outputFile.getAbsolutePath());
		bgdata.setBackgroundUrl("");
		bookShelfModel.updateBackgroundColors(bgdata);
	}
	
	/**
	 * 壁紙ダウンロード要求
	 */
	public final void startWallpaperDownload(WallpaperDownloader process) {
		// The download runs as a sequential task on the Download executor type.
		WallpaperDownloadTask task = new WallpaperDownloadTask(this,
				SequentialTask.ExecutorType.Download);
		task.execute2(process);
	}

	/**
	 * DocumentProviderのURIからファイルパスを取得する
	 */
	@TargetApi(19)
	public final String resolveUriPath(Uri uri) {
		String documentId = DocumentsContract.getDocumentId(uri);
		String path = null;
		// Media-provider ids look like "image:42". The last ":"-separated part, here "42", selects
		// the row in the external images table by _id.
		if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] parts = documentId.split(":");
			String id = parts[parts.length - 1];
			path = queryPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
		} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
			// A numeric download id is appended to the public downloads URI. A non-numeric id
			// makes Long.valueOf throw, so the original URI is queried instead.
			try {
				uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(documentId));
			} catch (NumberFormatException e) {}
			path = queryPath(uri, null, null);
		} else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// For external-storage ids, only the last "/" segment is kept. For example
			// "primary:Pictures/bg.png" gives "bg.png", a file name that is enough for the
			// extension check.
			String[] parts = documentId.split("/");
			path = parts[parts.length - 1];
		} else {
			"content".equalsIgnoreCase(uri.getScheme());
		}
		// Null for authorities not listed above.
		return path;
	}

	public final String queryPath(Uri uri, String selection, String[] selectionArgs) {
		String column;
		// API 29 and later read the display name; earlier versions read the _data path column.
		if (Build.VERSION.SDK_INT > 28) {
			column = "_display_name";
		} else {
			column = "_data";
		}
		String[] projection = {column};
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// A null cursor or an empty result returns null. getColumnIndexOrThrow throws
			// IllegalArgumentException if the column is missing, and the cursor is closed in every
			// case.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
   
	/**
	 * 壁紙ダウンロードリクエスト
	 */
	public static final class WallpaperDownloadRequest {
		public final int bookShelfId;
		public final String fileName;
		public final boolean title;
		public final int backgroundType;
		public final String backgroundUrl;
		
		public WallpaperDownloadRequest(int id, String fileName, boolean t, int type, String url) {
			this.bookShelfId = id;
			this.fileName = fileName;
			this.title = t;
			this.backgroundType = type;
			this.backgroundUrl = url;

		}
	}
	
	/**
	 * 本棚更新リクエスト
	 */
	public static final class ReloadRequest {}
	
	/**
	 * 画面更新リクエスト
	 */
	public static final class RefreshRequest {}
	
	/**
	 * ライブラリー画面表示リクエスト
	 */
	public static final class LibraryRequest {
		/**
		 * onOpenLibraryRequest passes this as the force argument of openMainFragment for mode 0.
		 */
		public final boolean animate;

		public LibraryRequest(boolean a) {
			this.animate = a;
		}
	}

	public static final class BrowseRequest {
		/**
		 * Used as the force argument for mode 7. showTutorial posts false and openScreen posts its
		 * forceReload argument.
		 */
		public final boolean forceReload;

		public BrowseRequest(boolean a) {
			this.forceReload = a;
		}
	}

	/**
	 * 最後に開いた本棚を表示リクエスト
	 */
	public static final class LastBookShelfRequest {
	}

	/**
	 * 本棚セレクター表示リクエスト
	 */
	public static final class LibrarySelectorRequest {
		/**
		 * Both values are copied into the selector's arguments under "tab" and "bookshelfId".
		 */
		public final int tab;
		public final int bookShelfId;

		public LibrarySelectorRequest(int tab, int bookShelfId) {
			this.tab = tab;
			this.bookShelfId = bookShelfId;
		}
	}
	
	/**
	 * 秘密本棚のロック状態が更新されたことの通知
	 */
	public static final class SecretLibraryLockedEvent {
		/**
		 * Posted from onResume after the viewer. onSecretLibraryLockedEvent decides by whether a
		 * secret password exists and does not read this value.
		 */
		public final boolean locked;
		
		public SecretLibraryLockedEvent(boolean locked) {
			this.locked = locked;
		}
	}

	/**
	 * TopBarの切り替え
	 */
	public static final class SwitchTopBarRequest {
		public final TopBarType topBar;
		/**
		 * When true, showTopBar rebuilds the bar even if this type is already shown.
		 */
		public final boolean reload;
		
		public SwitchTopBarRequest(TopBarType type, boolean reload) {
			this.topBar = type;
			this.reload = reload;
		}
	}
	
	/**
	 * ライブラリー画面のモードの切り替え
	 */
	public static final class SwitchLibraryModeRequest {
		/**
		 * Written onto the shelf model by onSwitchLibraryModeRequest, which then picks the
		 * fragment from it.
		 */
		public final int displayType;
		public final BookShelfModel bookShelf;
		
		public SwitchLibraryModeRequest(int type, BookShelfModel l) {
			this.displayType = type;
			this.bookShelf = l;
		}
	}

	/**
	 * インポートダイアログ表示要求
	 */
	@Subscribe
	public void onShowImportDialogRequest(LibraryLeftMenuFragment.SecretLockEvent event) {
		ImportDialogBuilder builder = new ImportDialogBuilder(this);
		// FrameRefreshListener receives the import result; the dialog is shown with false.
		builder.setOnImportListener(new FrameRefreshListener(this));
		builder.show(false);
	}
	
	/**
	 * Inner class that uses the enclosing activity to build its dialog. Its result is a message to
	 * show, or null when there is nothing to report.
	 */
	public class LoginCheckTask extends SequentialTask<Void, Void, String> {

		public LoginCheckTask() {}

		@Override
		public String doInBackground(Void... params) {
			// Does nothing when no login is stored.
			if (!LoginInfo.isLoginMissing()) {
				LoginService service = new LoginService();
				// After a -1 result from checkLogin, status 26 returns the service message at
				// once. Otherwise autoLogin runs with 30, and a status of 26 after it also returns
				// the message.
				if (service.checkLogin(true, (AccountListener) null)==-1) {
					if (service.getStatusCode() == 26) {
						return service.getMessage();
					}
					
					service.autoLogin(30, null);
					if (service.getStatusCode() == 26) {
						return service.getMessage();
					}
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(String result) {
			// A non-null message opens a dialog whose OK button goes to LogoutDialogListener and
			// whose cancel goes to LogoutCancelListener. Any exception while building or showing
			// it is swallowed, so the task never crashes the activity here.
			if (result != null) {
		        try {
		            AlertDialog.Builder builder = new AlertDialog.Builder(LibraryActivity.this);
		            builder.setTitle(LibraryActivity.this.getString(StringResourceIds.app_fullname));
		            builder.setMessage(result);
		            builder.setPositiveButton(StringResourceIds.ok, new LogoutDialogListener(this));
		            builder.setOnCancelListener(new LogoutCancelListener(this));
		            builder.create().show();
		        } catch (Exception e) {
		        	// 例外は無視
		        }
			}
		}
		
	}
}
