/*
 * Runs the app's startup screen. On each resume it either reports missing storage or calls
 * resolveStartup. resolveStartup first starts a database-update task or a preinstall task when one
 * is needed. Otherwise it sets the store id and external store URL from saved server config and
 * locale, then handles the launch intent or tries auto-login on the way to the library. The public
 * flags are shared with listener classes through the static call* accessors, and onNewIntent
 * resets them so each intent is processed once. Login results arrive through onActivityResult
 * under request code 1001 and are used on the next resume.
 */
package jp.co.sydeza.ebooks.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dbupdate.DatabaseUpdater;
import app.listeners.RootCallback;
import app.listeners.RootDatabaseUpdateTask;
import app.listeners.RootFirstClickListener;
import app.listeners.RootPreinstallTask;
import app.listeners.RootSecondClickListener;
import app.listeners.RootThirdClickListener;
import app.listeners.RootUpdateCallback;

import java.util.HashMap;
import java.util.Locale;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ui.ReceiverActivity;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.ImportDialogBuilder;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.AccountScreen;
import jp.co.sydatra.base.ebook.util.PreinstallLoader;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.HyBookApplication;
import jp.co.sydeza.ebooks.R;

public class RootActivity extends ReceiverActivity {
	public boolean guestRequested = false;
	public boolean autoLoggedIn = false;
	public boolean loginResultOk = false;
	public boolean intentHandled = false;
	public boolean libraryOpened = false; //ライブラリエリアへの遷移した後にTRUE、defalt FALSE
	public Intent launchIntent;
	/** exitRequestedフラグ
	 * このフラグがtrueの場合,この後onResumeで処理するのは「ストレージ未マウントダイアログを表示」ではなく「アプリケーション終了」となる 
	 */
	public static boolean exitRequested = false;
	
	public LinearLayout loginProgressLayout;
	
	/**
	 * Callback handed to every AccountScreen built in loginWithAssertionCode; one instance serves
	 * the whole activity lifetime.
	 */
	public final AccountScreen.AccountCallback loginListener = new RootCallback(this);

	// リスナー等の他クラスから呼び出すためのアクセサ
	public static void callShowMessage(RootActivity activity, String message) {
		activity.showMessage(message);
	}

	public static void callStartLogin(RootActivity activity) {
		activity.startLogin();
	}

	public static void callContinueAsGuest(RootActivity activity) {
		activity.continueAsGuest();
	}

	public static void callStartOverseasLogin(RootActivity activity) {
		activity.startOverseasLogin();
	}

	public static void callOpenLibrary(RootActivity activity) {
		activity.openLibrary();
	}

	public static void callResolveStartup(RootActivity activity) {
		activity.resolveStartup();
	}

	/**
	 * Forwards to refreshContent; no received-event handling is done by this class itself.
	 */
	public static void callHandleReceivedEvent(RootActivity activity) {
		activity.refreshContent();
	}

	public static void callCheckAndOpenLibrary(RootActivity activity) {
		activity.checkAndOpenLibrary();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while tablets keep whatever orientation the system
        // allows.
        if(!DeviceUtil.isTablet()) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_root);
        // When secretBookshelf is configured, the lock flag is forced on at every creation of this
        // screen.
        if(AppConfig.secretBookshelf) AppSettings.setLockFlag(true);
        
        loginProgressLayout = (LinearLayout)findViewById(R.id.login_progress_layout);
        
        // ログインボタン
        findViewById(R.id.button_login).setOnClickListener(new RootFirstClickListener(this));
        // ゲストボタン
        findViewById(R.id.button_guest).setOnClickListener(new RootSecondClickListener(this));
        // 日本語以外の環境向けログインボタン
        findViewById(R.id.button_login_cdjapan).setOnClickListener(new RootThirdClickListener(this));
        
        // In a Japanese locale the overseas login button is hidden and the main button relabelled;
        // other locales keep both buttons.
        if(Locale.getDefault().getLanguage().toString().equals("ja")){
        	findViewById(R.id.button_login_cdjapan).setVisibility(View.GONE);
        	((Button)findViewById(R.id.button_login)).setText(R.string.login);//ログイン
        }
        
        // Stays true while this activity exists; onDestroy clears it again.
        HyBookApplication.setLoginRequired(true);
        
        // Kept so resolveStartup can pass it to handleLaunchIntent later; onNewIntent replaces it.
        launchIntent = getIntent();
        // A positive NetConfig.direction turns the login button text opaque red (ARGB 0xffff0000).
        if(NetConfig.direction > 0) ((TextView)findViewById(R.id.button_login)).setTextColor(0xffff0000);
        //StatusBar tint color change.
        DeviceUtil.tintStatusBar(this, androidx.core.content.ContextCompat.getColor(this, R.color.appcolor));
    }

	/* (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.ui.ReceiverActivity#onDestroy()
	 */
    @Override
    public void onDestroy() {
    	super.onDestroy();
        HyBookApplication.setLoginRequired(false);
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
    @Override
    public void onNewIntent(final Intent intent) {
    	super.onNewIntent(intent);
    	// With intentHandled reset, the next resume's resolveStartup handles this intent.
    	// libraryOpened is not reset, so the import dialog is not offered a second time.
    	launchIntent = intent;
    	
    	// intentごとに、状態初期化
    	intentHandled = false;
    	loginResultOk = false;
    	autoLoggedIn = false;
    	guestRequested = false;
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
    @Override
    public void onRestart() {
		super.onRestart();
    }
    
	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// exitRequested skips the storage check so that handleLaunchIntent can reach its finish
		// branch even without valid storage.
		if(exitRequested || isStorageValid() || isFinishing()) { 
			resolveStartup();
		} else {
			showStorageNotFoundDialog();
		}
	}
	
	/**
	 * exitRequestedをセットする. 
	 * @param flag
	 */
	public static void setExitRequested(final boolean flag) {
		exitRequested = flag;
	}
	
	/**
	 * 利用を開始するためのデータを用意し、 LoginTaskのメソッドを呼び出す.
	 */
	public final void loginWithAssertionCode(String assertionCode, String programId){
		
		// A new AccountScreen is built per login; programId is null for a plain login and carries
		// the program id for a download.
		AccountScreen lt = new AccountScreen(this, loginListener, loginProgressLayout);
		
		lt.login( assertionCode, programId);
	}
	public final void startOnlineLoginTask() {
		new RootDatabaseUpdateTask(this).execute();
	}
	
	public final void startOfflineLoginTask() {
		new RootPreinstallTask(this).execute();
	}
	/**
	 * Returns false if either string is null or empty; for example, ("id", "") gives false and
	 * ("id", "pw") gives true.
	 */
	public static final boolean areBothNonEmpty(final String s1, final String s2) {
		if (s1 == null || s1.length() == 0) return false;
		if (s2 == null || s2.length() == 0) return false;
		return true;
	}
	/**
	 * Each of the first two checks starts an async task and returns, so the store setup and intent
	 * handling below run only when no database update is required and the bookshelf is not empty.
	 */
	public final void resolveStartup() {
		DatabaseUpdater dbUpdater = new DatabaseUpdater();
		if(dbUpdater.isUpdateRequired()) {
			startOnlineLoginTask();
			return;
		}
		if(PreinstallLoader.isBookShelfEmpty()) {
			startOfflineLoginTask();
			return;
		}

		//NetConfig.storeIdのセット
		LockedSharedPreferences prefs = EbookApplication.createServerConfig(EbookApplication.getAppContext());
		
		// The store id is saved per member; a member id of 42 reads key "storeId_42", and a
		// missing key yields "".
		String tempId = prefs.getString("storeId_"+LoginInfo.getMemberId(), "");
		if(tempId != null && tempId.length() > 0 ) {
			NetConfig.storeId = tempId;
		} else {
			// With no saved id, a Japanese locale leaves NetConfig.storeId as it was, while any
			// other locale selects "cdjapan".
			if(Locale.getDefault().getLanguage().toString().equals("ja")){
			} else {
				NetConfig.storeId = "cdjapan";
			}
		}
		
		// Only "sydeza" selects the Japanese external store URL; every other store id gets the
		// English one.
		if(NetConfig.storeId.equals("sydeza")) {
			NetConfig.externalStoreUrl = NetConfig.extStoreUrlJa;
		} else {
			NetConfig.externalStoreUrl = NetConfig.extStoreUrlEn;
		}
		
		// Releases the lock taken on the server config; no return lies between createServerConfig
		// and this line.
		prefs.releaseLock();
		
		// After the intent is handled, a successful login result is used once: it is cleared here
		// and treated as a login. Without it, saved credentials are tried.
		if(!intentHandled) { //初回のみ、Intentを処理
			handleLaunchIntent(launchIntent);
		} else { //Intent処理済の場合
			if(loginResultOk) {
				loginResultOk = false;
				autoLoggedIn = true; // ログインしたことにする
				guestRequested = false; // ゲストではない
	    	
				checkAndOpenLibrary();
			} else {
				tryAutoLogin();
			}
		}
	}
	
	/**
	 * ライブラリを開けるか確認して実際に開きます。
	 */
	public final void checkAndOpenLibrary() {
		// The import dialog is offered only when import is enabled, auto-import is on and the
		// library has not been opened yet; RootUpdateCallback receives its outcome. Otherwise the
		// library opens directly.
		if(AppConfig.importEnabled && AppSettings.isLibraryAutoImport() && !libraryOpened) {
			ImportDialogBuilder ib = new ImportDialogBuilder(this);
			ib.setCallback(new RootUpdateCallback(this));
			ib.start(true);
		} else {
			openLibrary();
		}
	}
	
	/**
	 * 自動ログインを試みる. 
	 * ログインIDとパスワードが保存されている場合はログイン済として扱い、
	 * 保存されていない場合は、ボタン部分を表示する
	 */
	public final void tryAutoLogin() {
		HashMap<String, String> map = AppSettings.loadCredentials();
		// Stored credentials count as logged in without any server check; if either value is
		// missing, the login and guest buttons are shown instead.
		if (areBothNonEmpty(map.get("loginId"), map.get("password")) ) {
			autoLoggedIn = true; // ログインしたことにする
			checkAndOpenLibrary();
		} else {
			// ボタン部分を表示する
			final View buttons = findViewById(R.id.layout_buttons);
			buttons.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * ストア指定付きでログイン画面を開く
	 */
	public final void startOverseasLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		// Uses the same request code 1001 as startLogin, so a successful result from either path
		// sets loginResultOk.
		intent.putExtra("cdjapan", true);
    	startActivityForResult(intent, 1001);
	}
	
	/**
	 * ゲストとして起動する. 
	 */
	public final void continueAsGuest(){
		guestRequested = true; 
		
		checkAndOpenLibrary();
	}

	/**
	 * ライブラリを開きます。
	 */
	public final void openLibrary() {
		// Set before starting the library, so later calls to checkAndOpenLibrary skip the import
		// dialog.
		libraryOpened = true;
		Intent intent = new Intent(this, LibraryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * ログイン画面を開く　
	 */
	public final void startLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
    	startActivityForResult(intent, 1001);
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for 1001 sets the flag; a cancelled login leaves it false, so the next
		// resolveStartup falls through to tryAutoLogin.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				loginResultOk = true;
			}
		}
	}
	
	/** Intentの処理 */
	public final void handleLaunchIntent(final Intent intent) {
		// Marked first so a later resume does not process this intent again.
		intentHandled = true;
		
		// The first matching branch wins, so an intent carrying both flag_login and flag_sample
		// only logs in. The failure message appends loginfalse_status, or 0 when it is absent.
		if(intent.getBooleanExtra("flag_login_false", false)){
			showMessage(getString(R.string.oem_login_false)+" "+intent.getIntExtra("loginfalse_status", 0));
		} else if(intent.getBooleanExtra("flag_loginactivity", false)){
			startLogin();
		} else if(intent.getBooleanExtra("flag_login",false)){
			// Reads the launchIntent field, which is the same object as intent when called from
			// resolveStartup.
			String assertion_code = launchIntent.getStringExtra("assertion_code");
			loginWithAssertionCode(assertion_code,null);
			
		} else if(exitRequested) {
			// Cleared before finishing so the flag does not affect a later launch.
			exitRequested = false;
			finish();
			
		} else if(intent.getBooleanExtra("flag_sample", false)){
			
			String p_id = intent.getStringExtra("program_id");
			String p_url = intent.getStringExtra("program_url");
			String extended = intent.getStringExtra("extended");
			Intent sampleIntent = new Intent(this, SampleActivity.class);
			// The program URL and id are passed on under the keys SampleActivity reads, "URI" and
			// "itemId".
			sampleIntent.putExtra("URI", p_url);
			sampleIntent.putExtra("itemId", p_id);
			sampleIntent.putExtra("extended",extended);
			startActivity(sampleIntent);
			
		// ダウンロード
		} else if(intent.getBooleanExtra("flag_download", false)){
			String p_id = launchIntent.getStringExtra("program_id");
			String assertion_code = launchIntent.getStringExtra("assertion_code");
			loginWithAssertionCode(assertion_code,p_id);
		} else {
			// This recursion is one level deep: intentHandled is now true, so resolveStartup takes
			// the login-result or auto-login branch instead of coming back here.
			resolveStartup();
		}
	}
	
	public final void showMessage(final String message) {
		showAlert(message,null);
	}

	/**
	 * A null listener gives an OK button that only dismisses the dialog.
	 */
	public final void showAlert(final String message, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getString(R.string.app_fullname))
    		.setMessage(message)
	        .setPositiveButton(R.string.ok, listener)
	        .create().show();
	}
}
