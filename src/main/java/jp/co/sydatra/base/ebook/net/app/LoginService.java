/*
 * Runs the app's account operations against native methods: several styles of login, login checks,
 * control and dummy-account lookups, registered-machine listing and removal, and logout. Each
 * public wrapper takes a listener. With a null listener it calls the native method on the current
 * thread, mostly copies the status and message into the public fields, and returns the result.
 * With any other listener it starts a task on the network executor and returns a placeholder.
 * Successful blocking logins write credentials to LoginInfo and AppSettings and send a local
 * "login" broadcast. Logout clears them and sends "logout", and native control strings go out as
 * "appcontrol" broadcasts.
 */
package jp.co.sydatra.base.ebook.net.app;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.account.AccountFetchTask;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.account.AccountTask;
import jp.co.sydatra.base.ebook.account.ControlsTask;
import jp.co.sydatra.base.ebook.account.LoginAccountTask;
import jp.co.sydatra.base.ebook.account.LoginRequestTask;
import jp.co.sydatra.base.ebook.account.SavedLoginCheckTask;
import jp.co.sydatra.base.ebook.account.MachineListTask;
import jp.co.sydatra.base.ebook.account.MailLoginTask;
import jp.co.sydatra.base.ebook.account.MemberLoginTask;
import jp.co.sydatra.base.ebook.account.PlainLoginTask;
import jp.co.sydatra.base.ebook.account.ResetAccountTask;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.LibrarySecretUtils;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SequentialTask;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * アプリケーションレイヤのログインサービスを提供するクラス
 */
@Keep
@KeepPublicClassMembers
public class LoginService {
	
	/**
	 * Status and message are written by the blocking calls and by the public setters.
	 */
	public String message;
	public int statusCode;
	
	public LoginService() {
	}

	/**
	 * Set to true by the first autoLogin call and never reset here; it is static, so all instances
	 * share it.
	 */
	public static Boolean initialized = false;

	public final native NetResult autoLogin(String loginId, String password, int uiVersion);
	public boolean autoLogin(int uiVersion, AccountListener listener) {
		// Saved credentials are read here, and missing entries become empty strings below so the
		// native call gets no null.
		HashMap<String, String> accountMap = AppSettings.loadCredentials();
		String loginId = accountMap.get("loginId");
		String password = accountMap.get("password");

		if(loginId == null){
			loginId = "";
		}
		if(password == null){
			password = "";
		}

		if(!initialized)
			initialized = true;

		if(listener == null) {
			NetResult result = autoLogin(loginId, password, uiVersion);
			statusCode = result.getStatus();
			message = result.getMessage();
			// On success the credentials are kept in memory and persisted. The member ID is read
			// from the native side only after the login succeeds, so it belongs to the account
			// that just logged in.
			if(result.isbResult()) {
				LoginInfo.setLoginId(loginId);
				LoginInfo.setPassword(password);
				String memberId = getMemberId();
				LoginInfo.setMemberId(memberId);
				AppSettings.saveCredentials(loginId, memberId, password);
				StoreAnalytics.setAutoLogin(true);
				StoreAnalytics.setUserType(true);
				broadcastLogin(result.getStatus(), result.getMessage());

			}

			// The app-control string is broadcast whether or not the login succeeded.
			broadcastAppControl(result.getControl());
			return result.isbResult();
		}else {
			LoginRequest request = new LoginRequest();
			request.loginId = loginId;
			request.password = password;
			// Saved logins are sent with rememberMe false and the UI version as loginMode.
			request.rememberMe = false;
			request.loginMode = uiVersion;

			new MemberLoginTask(this, SequentialTask.ExecutorType.Net, loginId, password, listener).execute2(request);
			return true;
		}
	}
	
	/**
	 * Works like autoLogin, except that it sends no login or appcontrol broadcast, does not touch
	 * initialized, and starts PlainLoginTask instead of MemberLoginTask.
	 */
	public boolean autoLoginWithoutBroadcast(int uiVersion, AccountListener listener) {
		HashMap<String, String> accountMap = AppSettings.loadCredentials();
		String loginId = accountMap.get("loginId");
		String password = accountMap.get("password");
		
		if(loginId == null){
			loginId = "";
		}
		if(password == null){
			password = "";
		}
		
		if(listener == null) {
			NetResult result = autoLogin(loginId, password, uiVersion);
			statusCode = result.getStatus();
			message = result.getMessage();
			if(result.isbResult()) {
				LoginInfo.setLoginId(loginId);
				LoginInfo.setPassword(password);
				String memberId = getMemberId();
				LoginInfo.setMemberId(memberId);
				AppSettings.saveCredentials(loginId, memberId, password);
				StoreAnalytics.setAutoLogin(true);
				StoreAnalytics.setUserType(true);
			}
			return result.isbResult();
		}else {
			LoginRequest request = new LoginRequest();
			request.loginId = loginId;
			request.password = password;
			request.rememberMe = false;
			request.loginMode = uiVersion;
			
			new PlainLoginTask(this, SequentialTask.ExecutorType.Net, loginId, password, listener).execute2(request);
			return true;
		}
	}
	
	
	/**
	 * ログイン状態を確認します。
	 * @param extraEnv
	 * @param listener
	 * @return
	 */
	public final native NetResult checkLogin(boolean extraEnv, String password);
	public int checkLogin(boolean extraEnv, AccountListener listener) {
		
		if(listener == null) {
			// The password comes from the in-memory LoginInfo, not from saved settings, so the
			// check sends whatever the last login stored there, or an empty string.
			String password = LoginInfo.getPassword(); 
			if(password == null){
				password = "";
			}
			NetResult result = checkLogin(extraEnv, password);
			statusCode = result.getStatus();
			message = result.getMessage();
			broadcastAppControl(result.getControl());
			return result.getnResult();
		}else {
			// The task path returns 0 whatever SavedLoginCheckTask later finds.
			new SavedLoginCheckTask(this, SequentialTask.ExecutorType.Net, listener).execute2(extraEnv);
			return 0;
		}
	}
	
	public final native AppControls getAppControl();
	/**
	 * アプリの制御情報を取得します。
	 * @param listener
	 */
	public AppControls getAppControl(AccountListener listener) {
		// This call records no status or message; the task path returns null.
		if(listener == null) {
			return getAppControl();
		}else {
			new ControlsTask(this, SequentialTask.ExecutorType.Net, listener).execute2();
			return null;
		}

	}
	
	public final native NetAccount getDummyAccount(String key);
	/**
	 * キーからダミーのログイン情報(ID, PW) を取得します。
	 * @param key
	 * @param listener
	 * @return
	 */
	public NetAccount getDummyAccount(String key, AccountListener listener){
		// A null key reaches the native call as an empty string, while the task path passes key as
		// given.
		String requestKey = key != null ? key : "";
		Log.d("LoginService", "getDummyAccount");

		if(listener == null) {
			NetAccount account = getDummyAccount(requestKey);
			statusCode = account.getStatus();
			message = account.getMessage();
			return account;
		}else {
			new AccountFetchTask(this, SequentialTask.ExecutorType.Net, listener).execute2(key);
			return null;
		}

	}
	
	/**
	 * 指定statusCodeに対応するメッセージを返します。
	 * @return
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * 登録端末一覧を取得します。
	 * @return
	 */
	public final native NetRegisteredMachineList getRegisteredMachines(String memberId, String password);
	public List<RegisteredMachine> getRegisteredMachines(AccountListener listener) {
		String memberId = LoginInfo.getMemberId();
		String password = LoginInfo.getPassword();

		/** memberIdまたはトークン情報を設定 */
		if(memberId != null && LoginInfo.getMemberId().length() > 0 ) {
			memberId = LoginInfo.getMemberId();
		}else if(LoginInfo.getToken() != null) {
			memberId = LoginInfo.getToken();
		}else {
			memberId = "";
		}

		/** passwordまたはエキストラ情報を設定 */
		if(password != null && LoginInfo.getPassword().length() > 0 ) {
			password = LoginInfo.getPassword();
		}else if(LoginInfo.getExtra() != null) {
			password = LoginInfo.getExtra();
		}else {
			password = "";
		}

		if(listener == null) {
			NetRegisteredMachineList result = getRegisteredMachines(memberId, password);
			statusCode = result.getStatus();
			message = result.getMessage();
			// A null machine array becomes an empty ArrayList. Otherwise Arrays.asList wraps the
			// array in a fixed-size list backed by it.
			if (result.getMachineArray() == null)
			{
				return new ArrayList<RegisteredMachine>();
			}
			return Arrays.asList(result.getMachineArray());
		}else {

			new MachineListTask(this, SequentialTask.ExecutorType.Net, memberId, password, listener).execute2();
			return null;
		}
	}
	
	/**
	 * 最終実行ステータスコードを返します。
	 * @return
	 */
	public int getStatusCode() {
		return statusCode;
	}
	

	/**
	 * ログイン
	 * @param loginId
	 * @param password
	 * @param rememberMe
	 * @param listener
	 * @return
	 */
	public final native NetResult login(String loginId, String password, boolean rememberMe);
	public boolean login(String loginId, String password, boolean rememberMe, AccountListener listener) {
		String requestLoginId = loginId;
		if ( requestLoginId == null ) {
			requestLoginId = "";
		}
		String requestPassword = password;
		if ( requestPassword == null ) {
			requestPassword = "";
		}

		// The raw arguments are stored as token and extra before the request is sent, so the
		// machine calls can fall back to them even if this login fails.
		LoginInfo.setToken(loginId);
		LoginInfo.setExtra(password);

		Log.d("LoginService", "login");

		if(listener == null) {
			NetResult result = login(requestLoginId, requestPassword, rememberMe);
			statusCode = result.getStatus();
			message = result.getMessage();
			if(result.isbResult()) {
				if(loginId.contains("@")) {
					LoginInfo.setLoginId(loginId);
				}else {
					String saveLoginId = LoginInfo.getLoginId();
					if(saveLoginId != null) {
						if(!saveLoginId.contains("@")){
							LoginInfo.setLoginId(loginId);
						}
					}else {
						LoginInfo.setLoginId(loginId);
					}
				}

				// ログイン時、認証に使用したパスワードを保存する
				LoginInfo.setPassword(password);

				String memberId = getMemberId();
				LoginInfo.setMemberId(memberId);
				// The raw loginId and password are persisted, together with the member ID read
				// after the successful login.
				AppSettings.saveCredentials(loginId, memberId, password);

				
				// The result's int value is the member account type. Type 1 turns storeLink off
				// and sets the oversea-member dialog flag; any other type restores
				// storeLinkFallback.
				int accountType = result.getIntValue();
				AppSettings.setMemberAccountType(accountType);
				if (accountType == 1)
				{
					AppConfig.storeLink = false;
					AppSettings.setShowOverseaMemberDialog(true);
				}else
				{
					AppConfig.storeLink = AppConfig.storeLinkFallback;
				}
				// The login broadcast is sent only on success, but the appcontrol broadcast below
				// is sent in every case.
				broadcastLogin(result.getStatus(), result.getMessage());
			}
			broadcastAppControl(result.getControl());
			return result.isbResult();
		}
		else {

			LoginRequest request = new LoginRequest();
			request.loginId = requestLoginId;
			request.password = requestPassword;
			request.rememberMe = rememberMe;

			// The task receives the raw loginId and password, while the request holds the copies
			// with null replaced by an empty string.
			new MailLoginTask(this, SequentialTask.ExecutorType.Net, loginId, password, listener).execute2(request);
			// The current time in milliseconds is recorded on the task path only.
			AppSettings.setLibraryCheckErrorThumbnail(System.currentTimeMillis());
			return true;
		}
	}
	
	/**
	 * HYBook用のログイン
	 * @param mailAddress:メールアドレス
	 * @param password:パスワード
	 * @param listener
	 * @return
	 */
	public final native NetAccount loginHyBook(String mailAddress, String password);
	public boolean loginHyBook(String mailAddress, String password, AccountListener listener) {
		if ( mailAddress == null ) {
			mailAddress = "";
		}
		if ( password == null ) {
			password = "";
		}

		Log.d("LoginService", "loginHyBook");

		if(listener == null) {
			NetAccount result = loginHyBook(mailAddress, password);
			statusCode = result.getStatus();
			message = result.getMessage();
			// Success here means status 0, not isbResult. The member ID the server returns serves
			// as both login ID and member ID, and the password stored is the one returned in the
			// result.
			if(result.getStatus() == 0) {
				LoginInfo.setLoginId(result.getMemberId());
				LoginInfo.setPassword(result.getPassword());

				String memberId = result.getMemberId();
				LoginInfo.setMemberId(memberId);
				AppSettings.saveCredentials(memberId, memberId, result.getPassword());

				broadcastLogin(result.getStatus(), result.getMessage());
			}
			return result.getStatus() == 0 ? true : false;
		}
		else {

			LoginRequest request = new LoginRequest();
			request.loginId = mailAddress;
			request.password = password;

			// Only loginId and password are set in the request, and the task gets no separate
			// copies.
			new LoginAccountTask(this, SequentialTask.ExecutorType.Net, listener).execute2(request);
			return true;
		}
	}
	
	/**
	 * アサーションコードを用いてログインします。
	 * @param assertionCode
	 * @param listener
	 * @return
	 */
	public final native NetAccount loginWithAssertionCode(String assertionCode);
	public boolean loginWithAssertionCode(String assertionCode, AccountListener listener) {
		if ( assertionCode == null ) {
			assertionCode = "";
		}

		Log.d("LoginService", "loginWithAssertionCode");

		if(listener == null) {
			NetAccount result = loginWithAssertionCode(assertionCode);
			statusCode = result.getStatus();
			message = result.getMessage();
			// Uses the same success test and stored values as the blocking path of loginHyBook,
			// with the assertion code as the only input.
			if(result.getStatus() == 0) {
				LoginInfo.setLoginId(result.getMemberId());
				LoginInfo.setPassword(result.getPassword());

				String memberId = result.getMemberId();
				LoginInfo.setMemberId(memberId);
				AppSettings.saveCredentials(memberId, memberId, result.getPassword());

				broadcastLogin(result.getStatus(), result.getMessage());
			}
			return result.getStatus() == 0 ? true : false;
		}
		else {

			LoginRequest request = new LoginRequest();
			// Only assertionCode is filled, so the other request fields keep Java defaults (null,
			// false, 0).
			request.assertionCode = assertionCode;

			new AccountTask(this, SequentialTask.ExecutorType.Net, listener).execute2(request);
			return true;
		}
	}
	public final native NetResult logout(String requestId);
	public boolean logout(AccountListener listener) {
		// The request ID is made before the path is chosen, so both paths use it.
		String requestId = NetUtility.makeRequestId();
		if ( requestId == null ) {
			requestId = "";
		}

		if(listener == null) {
			// DownloadManager is enabled for the blocking logout and disabled again on both return
			// paths of this branch.
			DownloadManager dm = new DownloadManager();
			dm.setEnabled(true);
			HashMap<String, String> accountMap = AppSettings.loadCredentials();
			// The saved account is checked through the native login overload directly, so none of
			// the wrapper's LoginInfo, AppSettings or broadcast work runs here.
			NetResult chkLoginResult = login(
												 accountMap.get("memberId")
												, accountMap.get("password")
												, false);
			// ログイン失敗でステータスが 4, 5, 13 の場合はアカウント情報のみリセットする
			if (chkLoginResult.isbResult() == true ||
					!(chkLoginResult.getStatus() == 4
							|| chkLoginResult.getStatus() == 5
							|| chkLoginResult.getStatus() == 13) )
			{
				NetResult result = logout(requestId);
				// The account type is reset to 0 before the logout result is examined, so it is
				// cleared even when logout fails.
				AppSettings.setMemberAccountType(0);
				statusCode = result.getStatus();
				message = result.getMessage();
				if(result.isbResult()) {
					LoginInfo.clearCredentials();
					AppSettings.clearAccountProps();
					// A locked library is unlocked, and the fact that a locked account logged out
					// is recorded.
					if(LibrarySecretUtils.isLibraryLocked()){
						LibrarySecretUtils.setLibraryLocked(false);
						AppSettings.setAccountLockedLogout(true);
					}
					StoreAnalytics.setAutoLogin(false);
					StoreAnalytics.setBookCount(0);
					StoreAnalytics.setUserType(false);
					broadcastLogout(result.getStatus(), result.getMessage());
				}
				broadcastAppControl(result.getControl());
				dm.setEnabled(false);
				if ( result.isbResult() ) {
					AppConfig.storeLink = AppConfig.storeLinkFallback;
				}

				return result.isbResult();
			}
			else {
				LoginInfo.clearCredentials();
				AppSettings.clearAccountProps();
				// The reset path broadcasts status 0 with an empty message, sends no appcontrol
				// broadcast, and always returns true.
				broadcastLogout(0, "");
				dm.setEnabled(false);
				StoreAnalytics.setAutoLogin(false);
				StoreAnalytics.setBookCount(0);
				AppConfig.storeLink = AppConfig.storeLinkFallback;
				return true;
			}
		}else {

			new ResetAccountTask(this, SequentialTask.ExecutorType.Net, listener).execute2(requestId);
			return true;
		}
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public native String getMemberId();
	public native String getAssertionId();

	public final native NetResult unregistMachine(String machineNumber, String memberId, String password);
	/**
	 * Uses the same member ID and password fallback as getRegisteredMachines. machineNumber is
	 * passed on as given.
	 */
	public boolean unregistMachine(String machineNumber, AccountListener listener) {
		String memberId = LoginInfo.getMemberId();
		String password = LoginInfo.getPassword();

		/** memberIdまたはトークン情報を設定 */
		if(memberId != null && LoginInfo.getMemberId().length() > 0 ) {
			memberId = LoginInfo.getMemberId();
		}else if(LoginInfo.getToken() != null) {
			memberId = LoginInfo.getToken();
		}else {
			memberId = "";
		}

		/** passwordまたはエキストラ情報を設定 */
		if(password != null && LoginInfo.getPassword().length() > 0 ) {
			password = LoginInfo.getPassword();
		}else if(LoginInfo.getExtra() != null) {
			password = LoginInfo.getExtra();
		}else {
			password = "";
		}

		if(listener == null) {
			NetResult result = unregistMachine(machineNumber, memberId, password);
			statusCode = result.getStatus();
			message = result.getMessage();
			return result.isbResult();
		}else {

			String mNumber = machineNumber;
			// LoginRequestTask receives the resolved credentials, and the machine number is its
			// only execute argument.
			new LoginRequestTask(this, SequentialTask.ExecutorType.Net, memberId, password, listener).execute2(mNumber);
			return true;
		}
	}

	/**
	 * 個別リクエスト用のクラス
	 *
	 * Taskクラスに対応したリクエスト用のデータを作成するためにつかう。
	 *
	 */
	public class LoginRequest{
		/**
		 * One request type serves every login task, and each wrapper fills only the fields its
		 * task needs.
		 */
		public String	loginId;			// ログインID
		public String	password;			// パスワード
		public boolean	rememberMe;
		public String  assertionCode;
		public int     loginMode;
	};

	/**
	 * ログインを通知します。
	 */
	public final void broadcastLogin(int status, String message) {
	    // Before the "login" intent is sent, local storage is switched over under this instance's
	    // monitor. The annotation save folder is reset, guest data is converted to user data, and
	    // the freehand memo path is recomputed.
	    Intent ntf = new Intent("login");
		ntf.putExtra("status", status);
		ntf.putExtra("message", message);
		synchronized(this) {
			NativeMethodBase.instance.resetAnnotationSaveFolder(false);
			DBUtil.convertGuestToUser();
			NetUtility netUtil = new NetUtility();    // フリーハンドメモの保存パスの変更
			netUtil.resetFreehandDirPath();
		}
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(ntf);
	}

	public final void broadcastLogout(int status, String message) {
		// Unlike the login broadcast, the intent is sent first and the freehand path is reset
		// afterwards, without taking the monitor.
		Intent ntf = new Intent("logout");
		ntf.putExtra("status", status);
		ntf.putExtra("message", message);
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(ntf);
		NetUtility netUtil = new NetUtility();	// フリーハンドメモの保存パスの変更
		netUtil.resetFreehandDirPath();
	}

	public final void broadcastAppControl(String control) {
	    // Forwards the native control string unchanged in an "appcontrol" local broadcast, under
	    // the extra key "control".
	    Intent ntf = new Intent("appcontrol");
		ntf.putExtra("control", control);
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcast(ntf);
	}

}
