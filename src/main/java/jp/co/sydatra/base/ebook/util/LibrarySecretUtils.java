/*
 * Wraps the native library store's secret-shelf password and lock calls. The library lock flag
 * lives both in the native store and in AppSettings. setLibraryLocked writes both, while
 * isLibraryLocked treats the AppSettings value as the one to keep and copies it into the native
 * store when they differ. A password counts as present only when the secret bookshelf is enabled
 * in AppConfig.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;

public class LibrarySecretUtils {

    /**
     * ライブラリをロック/アンロックする。
     * @param value trueでロック、falseでアンロックする。
     */
	public static void setLibraryLocked(boolean value){
		NativeMethodBase.instance.setLibraryIsLocked(value,false);
		AppSettings.setLibraryFlag("libraryIsLocked", value,false);
	}

    /**
     * シークレッドオブジェクトにパスワードを設定する
     */
	public static boolean registerSecretPassword(String password){
		return NativeMethod4Library.instance.registSecretPassword(password, null);
	}

    /**
     * シークレットオブジェクトがロックされているか設定されていないかを確認する。
     */
	public static boolean isUnlocked() {
		// Gives true when no password is set or the library is locked, and false only when a
		// password exists and the library is not locked.
		return !hasSecretPassword() || isLibraryLocked()?true:false;
	}

    /**
     * シークレットオブジェクトに設定しているパスワードをリセットする。
     */
	public static boolean resetSecretPassword(){
		return NativeMethod4Library.instance.resetSecretPasswordAndFlags(null);
	}

    /**
     * シークレットオブジェクトにパスワードが設定されているかを確認する。
     */
	public static boolean hasSecretPassword(){
		// With AppConfig.secretBookshelf false the native store is not queried and false is
		// returned.
		return (AppConfig.secretBookshelf && NativeMethod4Library.instance.isExistsSecretPassword(null))?true:false;
	}

    /**
     * ライブラリがロックされているか確認する。
     */
	public static boolean isLibraryLocked(){
		boolean secretLib = AppSettings.getLibraryFlag("libraryIsLocked", false);
		boolean libSecretFlag = NativeMethodBase.instance.getLibraryIsLocked(false);
		// A mismatch is settled toward the settings value: settings true and native false rewrites
		// the native flag to true; the settings value is what is returned.
		if(libSecretFlag!= secretLib){
			NativeMethodBase.instance.setLibraryIsLocked(secretLib, false);
		}
		return secretLib;
	}

    /**
     * シークレットオブジェクトのパスワードを照合する。
     */
	public static boolean verifySecretPassword(String password){
		return NativeMethod4Library.instance.checkSecretPassword(password , null);
	}

    /**
     * 蔵書のシークレット状態を更新する。
     */
	public static boolean setBookSecret(int bookId,boolean secret){
		return NativeMethod4Library.instance.updateSecretStatus(bookId, secret, null);
	}

    /**
     * 指定した蔵書がシークレットオブジェクトかを判定する。
     */
	public static boolean isBookSecret(int bookId){
		return NativeMethod4Library.instance.isBookInSecret(bookId ,null);
	}


}
