/*
 * Holds the current login ID, member ID, password, token and extra value in static fields shared
 * across the process. The ID and password getters fall back to the credentials saved through
 * AppSettings whenever the field is null or empty, and they write the loaded value back into the
 * field.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.HashMap;

public class LoginInfo {
    public static String memberId;
    public static String loginId;
    public static String password;
    public static String token;
    public static String extra;
    
    
    public static void setLoginId(String loginId) {
    	LoginInfo.loginId = loginId;
    }

    public static void setMemberId(String memberId) {
        LoginInfo.memberId = memberId;
    }

    public static void setPassword(String password) {
    	LoginInfo.password = password;
    }

    public static void setToken(String tokenStr) {
    	LoginInfo.token = tokenStr;
    }
    
    public static void setExtra(String extra) {
    	LoginInfo.extra = extra;
    }    

    /**
     * 端末内の設定情報を読み取って、ログイン情報が未設定かどうかを返す
     */
    public static boolean isLoginMissing() {
        // ログイン処理に必要な情報を取得
        HashMap<String, String> userLoginInfo = AppSettings.loadCredentials();
        // Checks the saved credentials, not the static fields, so a value set only in memory does
        // not count.
        String loginId = userLoginInfo.get("loginId");
        String password = userLoginInfo.get("password");
        return loginId == null || password == null || loginId.length() == 0 || password.length() == 0;
    }

    // ログイン情報を消す
    public static void clearCredentials() {
    	// Fields are set to empty rather than null. Because the getters treat empty as unset, the
    	// next get call reloads the saved value. Token and extra are left as they are.
    	LoginInfo.loginId = "";
    	LoginInfo.password = "";
    	LoginInfo.memberId = "";
    }

    public static String getLoginId() {
        if (loginId == null || loginId.length() == 0) {
            setLoginId(AppSettings.loadCredentials().get("loginId"));
        }
        return loginId;
    }

    public static String getMemberId() {
        if (memberId == null || memberId.length() == 0) {
            setMemberId(AppSettings.loadCredentials().get("memberId"));
        }
        return memberId;
    }

    public static String getPassword() {
        if (password == null || password.length() == 0) {
            setPassword(AppSettings.loadCredentials().get("password"));
        }
        return password;
    }

    public static String getToken() {
    	return LoginInfo.token;
    }

    public static String getExtra() {
    	return LoginInfo.extra;
    }
}
