/*
 * Application base class that holds app-wide state and services. The constructor publishes the
 * instance for static access, and onCreate sets up, in this order, crash logging, preferences,
 * networking, native code, the sync and download managers, broadcast receivers and an optional
 * Dropbox uploader. Local broadcasts such as syncrequest, stopdownloader and forcelogout go to
 * receiver objects created with the fields, while SyncStatusReceiver keeps syncActive current and
 * asks for follow-up syncs. onTerminate finalises native code, unregisters the local receivers and
 * releases the managers. Subclasses supply the main and login activity classes and the session and
 * logout hooks.
 */
package jp.co.sydatra.base.ebook;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.sync.SyncClient;
import jp.co.sydatra.base.ebook.sync.SyncConfig;
import jp.co.sydatra.base.ebook.transfer.DownloadServiceManager;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxHelper;
import jp.co.sydatra.base.ebook.dropboxservice.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.CipherUtils;
import jp.co.sydatra.base.ebook.util.ConfigXmlParser;
import jp.co.sydatra.base.ebook.util.CrashLogger;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.view.StackTraceActivity;

public abstract class EbookApplication extends Application {

	/**
	 * Set by the constructor; static helpers such as getAppContext return null before the
	 * application object exists.
	 */
	public static EbookApplication instance;
	public static SyncClient contentManager;
	public static DownloadServiceManager appState;
	public SyncBroadcastReceiver syncReceiver;
	public IntentFilter syncFilter;
	public static DropboxUploaderClient cacheManager;
	public long startTime;
	public boolean syncActive;
	/**
	 * Book ids from the latest sync status broadcast whose result has the bit that
	 * SyncStatusReceiver tests.
	 */
	public static int[] syncedBookIds;

	public SyncStatusReceiver syncStatusReceiver = new SyncStatusReceiver();
	public BroadcastReceiver syncRequestReceiver = new SyncRequestReceiver(EbookApplication.this);
	public BroadcastReceiver screenOffReceiver = new ShelfUpdateReceiver(EbookApplication.this);
	public BroadcastReceiver downloaderStopReceiver = new ContextRefreshReceiver(EbookApplication.this);
	public BroadcastReceiver syncStopReceiver = new ContextCheckReceiver(EbookApplication.this);
	public BroadcastReceiver dropboxStopReceiver = new OptionalHandlerReceiver(EbookApplication.this);
	public BroadcastReceiver forceLogoutReceiver = new LogoutReceiver(EbookApplication.this);

	static {

		// The native libraries load when the class is initialised, before onCreate calls into
		// NativeMethodBase.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("uuid");
		System.loadLibrary("sqlitelocal");
		System.loadLibrary("jniparcel");
		System.loadLibrary("hbdatabase");
		System.loadLibrary("hbnet");
		System.loadLibrary("hbsync");
	}

	public EbookApplication() {

		instance = this;
	}

	public static Context getAppContext() {

		return (Context)EbookApplication.getInstance();
	}

	/**
	 * Opens the preference file named after the package plus _preferences; it returns null if the
	 * package lookup fails, so callers must check.
	 */
	public static LockedSharedPreferences createServerConfig(Context context) {

		try {

			return new LockedSharedPreferences(context, EbookApplication.getPreferencesName(context),
				EbookApplication.getVersionCode());
		} catch(PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Told when the library enters an edit mode; nothing in the app listens to it yet.
	 */
	public static final class EditModeNotifier {
		public void notifyEditMode() {
		}
	}

	private static final EditModeNotifier editModeNotifier = new EditModeNotifier();

	public static EditModeNotifier getEditModeNotifier() {
		return editModeNotifier;
	}

	public static EbookApplication getInstance() {

		return instance;
	}

	public static long getStartTime(EbookApplication ebookApplicationSubclass) {

		return ebookApplicationSubclass.startTime;
	}

	public static long setStartTime(EbookApplication ebookApplicationSubclass, long startTime) {

		ebookApplicationSubclass.startTime = startTime;
		return startTime;
	}

	public static String getPreferencesName(Context context) {

		return context.getPackageName() + "_preferences";
	}

	public static int getVersionCode() {

		return 0;
	}

	public static DownloadServiceManager getAppState() {

		return appState;
	}

	/**
	 * Creates the Dropbox uploader the first time a saved key exists; without a key it stays null.
	 */
	public static DropboxUploaderClient getCacheManager() {

		Application app = EbookApplication.getInstance();
		if (EbookApplication.cacheManager == null) {

			if (DropboxHelper.hasSavedKey()) {

				DropboxHelper.initSession(null, app.getString(R.string.app_name));
				EbookApplication.cacheManager = new DropboxUploaderClient();
			}
		}

		if (app != null) {
			return EbookApplication.cacheManager;
		}
		return null;
	}

	public static SyncClient getContentManager() {

		return EbookApplication.contentManager;
	}

	public abstract Class<?> getMainActivityClass();

	public abstract void onSessionStart();

	public abstract void onLogout();

	@Deprecated
	public abstract void onLoginStateChanged(boolean isLoggedIn);

	public static String getAppVersion() {

		final String pkgName = EbookApplication.getAppContext().getPackageName();

		try {

			return EbookApplication.getAppContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA).versionName;
		} catch(PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return "2.0.0.0";
	}

	/**
	 * Reads the debuggable flag from the installed application info; a failed lookup counts as not
	 * debuggable.
	 */
	public static boolean isDebuggable() {

		PackageManager packageManager = instance.getPackageManager();
		ApplicationInfo applicationInfo;
		try {

			applicationInfo = packageManager.getApplicationInfo(instance.getPackageName(), 0);
		} catch(PackageManager.NameNotFoundException e) {

			return false;
		}
		return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
	}

	public abstract Class getLoginActivityClass();

	@Override
	public void onCreate() {

		super.onCreate();

		// The crash handler goes in first so that failures in the rest of setup are caught; it
		// reports through StackTraceActivity.
		CrashLogger.installCrashHandler(this,
			R.drawable.ic_notice, this.getString(R.string.app_fullname),
			this.getString(R.string.memory_error), this.getString(R.string.other_error),
			StackTraceActivity.class);
		AppSettings.initPreferenceDefaults();
		// With the store link off, the database's lock status sync is turned off.
		if (!AppConfig.storeLink) {

			DBConfig.setLockStatusSync(false);
		}

		initNetwork();

		// Native initialisation runs after the network config is loaded and before the sync client
		// is built.
		NativeMethodBase.instance.nativeMethodINIT(false);

		EbookApplication.contentManager = new SyncClient();
		EbookApplication.appState = new DownloadServiceManager();

		registerReceivers();

		// The Dropbox uploader starts here only when config enables it and a key is saved;
		// otherwise getCacheManager may create it later.
		if (AppConfig.dropboxEnabled && DropboxHelper.hasSavedKey()) {

			DropboxHelper.initSession(null, this.getString(R.string.app_name));
			EbookApplication.cacheManager = new DropboxUploaderClient();
		}

		SyncLifecycleCallbacks callback =
			new SyncLifecycleCallbacks();
		this.registerActivityLifecycleCallbacks(callback);
		// The value -1 makes AppCompat follow the system night mode.
		androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1);
		// Application.getProcessName needs API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

			String processName = Application.getProcessName();
			AppSettings.setProcessDataDirectory(processName);
		}
	}

	@Override
	public void onTerminate() {

		super.onTerminate();

		// Teardown follows the setup steps: native finalisation, receivers, then the sync client,
		// the downloads and the uploader.
		NativeMethodBase.instance.nativeMethodFINL(false);
		this.unregisterReceivers();
		EbookApplication.contentManager.release(this.getApplicationContext());
		EbookApplication.appState.stopDownload(this.getApplicationContext());
		if(EbookApplication.cacheManager != null) {

			EbookApplication.cacheManager.unbind(this.getApplicationContext());
		}
	}

	/**
	 * Registers five local broadcast receivers by action name, plus a system receiver for screen
	 * on and off.
	 */
	public final void registerReceivers() {

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(syncRequestReceiver, new IntentFilter("syncrequest"));
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(downloaderStopReceiver, new IntentFilter("stopdownloader"));
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(syncStopReceiver, new IntentFilter("stopsyncservice"));
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, new IntentFilter("forcelogout"));
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(dropboxStopReceiver, new IntentFilter("stopdropboxuploader"));
		IntentFilter closeDialogFilter = new IntentFilter();
		closeDialogFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		IntentFilter userEventFilter = new IntentFilter();
		userEventFilter.addAction(Intent.ACTION_SCREEN_OFF);
		userEventFilter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenOffReceiver, userEventFilter);
	}

	/**
	 * Undoes the local broadcast registrations made in registerReceivers.
	 */
	public final void unregisterReceivers() {

		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(syncRequestReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(downloaderStopReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(syncStopReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(dropboxStopReceiver);
	}

	/**
	 * Loads the network config and sets up networking only when NetConfig is not loaded yet.
	 */
	public void initNetwork() {

		if (!NetConfig.loaded) {
			NetConfig.load();
			NetUtility utility = new NetUtility();
			utility.initNet();
		}
	}

	public boolean isStorageReady() {

		return DropboxHelper.hasSavedKey();
	}

	public void stopStorageMonitor() {

		DropboxHelper.clearSession();
	}

	/**
	 * Builds the Dropbox session from the token returned by the OAuth2 flow.
	 */
	public void showStorageAlert() {

		DropboxHelper.initSession(com.dropbox.core.android.Auth.getOAuth2Token(), this.getString(R.string.app_name));
	}

	public boolean isSyncActive() {

		return syncActive;
	}

	public void setSyncActive(boolean syncActive) {

		this.syncActive = syncActive;
	}

	/**
	 * Decrypts the bundled config.xml asset and parses it; an I/O error is printed and the config
	 * stays unparsed.
	 */
	public static void loadConfig() {

		try {

			InputStream is = CipherUtils.decryptStream(
				EbookApplication.getAppContext().getResources().getAssets().open("config.xml"));
			if (is != null) {

				new ConfigXmlParser().parse(is);
			}
		} catch(IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Starts the Dropbox OAuth2 flow with the app key from AppConfig; showStorageAlert later
	 * builds the session from the token it returns.
	 */
	public void initTracker(Context context) {

		com.dropbox.core.android.Auth.startOAuth2Authentication(context, AppConfig.dbk);
	}

	/**
	 * Registers both a plain SyncBroadcastReceiver and a SyncStatusReceiver for the broadcast
	 * action of the sync config.
	 */
	public void registerSyncReceiver() {

		syncReceiver = new SyncBroadcastReceiver();
		syncFilter = new IntentFilter();
		syncFilter.addAction(SyncConfig.getConfig().getBroadcastAction());
		registerReceiver(syncReceiver, syncFilter);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SyncConfig.getConfig().getBroadcastAction());
		registerReceiver(syncStatusReceiver, filter);
	}

	/**
	 * Tracks sync progress from broadcasts and forwards follow-up sync requests.
	 */
	public class SyncStatusReceiver extends SyncBroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			super.onReceive(context, intent);
			// Book ids are kept only when the result has bit 0x400000 set and the extra is
			// present.
			int result = intent.getIntExtra("result", 0);
			int[] books = intent.getIntArrayExtra("bookIds");
			if ((result & 0x400000) > 0 && books != null) {

				EbookApplication.syncedBookIds = books;
			}
			// A missing status defaults to 2, which marks sync as not active; status 1 marks it
			// active.
			int state = intent.getIntExtra("status", 2);
			if (state == 2) {

				EbookApplication.this.setSyncActive(false);
			} else if (state == 1) {

				EbookApplication.this.setSyncActive(true);
			} else if (state == 3) {

				// Status 3 with a positive type sends that type again as a local syncrequest,
				// which syncRequestReceiver handles; for example type 2 gives a syncrequest with
				// type 2.
				int syncType = intent.getIntExtra("type", 0);
				if (syncType > 0) {

					Intent request = new Intent("syncrequest");
					request.putExtra("type", syncType);
					androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(request);
				}
			}
		}

	}
}
