/*
 * Stores and loads the app's settings through static getters and setters. Most of them read or
 * write one key in a ProviderPreferences store named by EbookApplication.getPreferencesName, and
 * they build a new ProviderPreferences on every call, so nothing is cached between calls. Other
 * named stores ("account", "library", "device", "SmartBookShelf", "page", "store_page") hold their
 * own groups of values. Login credentials are AES-encrypted with a key derived from a random
 * device ID and stored as hex. An older copy may also sit in an XML ".prop" file under the default
 * storage directory; readPropValue and writePropValue read and write those files, optionally
 * through the same cipher. getCipher creates the device ID on first use, so anything encrypted
 * before that ID changes can no longer be decrypted.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.XmlResourceIds;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.net.NetConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * アプリ設定系APIラッパー
 *
 */
@TargetApi(11)
@SuppressWarnings({"deprecation"})
public class AppSettings {

	// Returns the application-wide context from EbookApplication. Methods here use either this or
	// EbookApplication.getAppContext directly; both give the same context.
	public static Context getContext(){
		return EbookApplication.getAppContext();
	}
	
    // Loads defaults from XmlResourceIds.preferences into the shared preferences file with that
    // name. With readAgain set to false, the framework applies them only if they have not been
    // applied before.
    public static void initPreferenceDefaults() {
        PreferenceManager.setDefaultValues(AppSettings.getContext(), EbookApplication.getPreferencesName(AppSettings.getContext()), EbookApplication.getVersionCode(), XmlResourceIds.preferences, false);
    }

    // Always returns false; no stored value affects it.
    public static boolean isDemoMode() {
        return false;
    }
    // A fixed value; nothing stored can change it.
    public static int getDefaultLayoutType() {
		return 3;
    }

    public static int getMinimumDisplayWidth() {
        // Returns 0 when no width has been stored.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("minimum_display_width", 0);
    }

    public static void setMinimumDisplayWidth(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("minimum_display_width", value);
    }

    public static String getProcessDataDirectory() {
        // The key string must match the one in setProcessDataDirectory exactly, as written.
        // Renaming either one would orphan paths that are already stored.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("process_data_derectory", "");
    }

    public static void setProcessDataDirectory(String path) {
        getProviderPreferences(EbookApplication.getAppContext()).putString("process_data_derectory", path);
    }

    /**
     * 最後に開いたモード情報を取得する
     * @return
     */
    public static String getLastMode() {
        // Returns an empty string, not null, when no mode has been saved.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("last_mode", "");
    }

    /**
     * 最後に開いたモード情報を保存する
     * @param value
     */
    public static void setLastMode(String value) {
        getProviderPreferences(EbookApplication.getAppContext()).putString("last_mode", value);
    }

    public static boolean isLibraryLastBookshelfSmart() {
        // Read together with the open-default and locked flags in isSmartBookshelfOpened.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("library_last_bookshelf_smart", false);
    }
    public static void setLibraryLastBookshelfSmart(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("library_last_bookshelf_smart", value);
    }
    public static boolean isLibraryLastBookshelfLocked() {
        // Has no setter here; it reads false unless some other writer has stored the key.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("library_last_bookshelf_locked", false);
    }
    public static void setLibraryUseOldControl(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("library_use_old_control", value);
    }
    public static boolean isLibraryUseOldControl() {
        // Defaults to false, so the newer control is used until this is set.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("library_use_old_control", false);
    }

    /**
     * デフォルト本棚ON/OFFフラグを取得する
     * @return true:ON false:OFF
     */
    public static boolean isOpenDefaultBookshelf() {
        // Defaults to false, which makes isSmartBookshelfOpened false whatever the last bookshelf
        // was.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("open_default_bookshelf", false);
    }

    /**
     * デフォルト本棚ON/OFFフラグを設定する
     * @param value
     */
    public static void setOpenDefaultBookshelf(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("open_default_bookshelf", value);
    }

    /**
     * 前回選択した本棚のIDを設定する
     * @param value
     */
    public static void setLibraryLastBookshelfId(int value) {
        // Uses AppSettings.getContext while the getter uses EbookApplication.getAppContext. Both
        // resolve to the same context, so the value lands in the same store.
        getProviderPreferences(AppSettings.getContext()).putInt("library_last_bookshelf_id", value);
    }

    /**
     * 前回選択した本棚のIDを取得する
     * @return
     */
    public static int getLibraryLastBookshelfId() {
        // Returns 0 when no bookshelf has been recorded.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("library_last_bookshelf_id", 0);
    }

    /**
     * 最新本棚を開いているかのフラグを取得する
     * @return
     */
	public static boolean isSmartBookshelfOpened() {
        // True only when default-bookshelf opening is on and the last bookshelf was either smart
        // or locked. For example, open=true, smart=false, locked=true gives true; open=false gives
        // false whatever the other two are.
        return isOpenDefaultBookshelf() && (isLibraryLastBookshelfSmart() || isLibraryLastBookshelfLocked());
    }

    public static long getSmartBookshelfAutoRefreshDate() {
        // Kept in its own "SmartBookShelf" store rather than the main preferences, under the key
        // "autoRefreshdate"; returns 0 until a value is written.
        return new ProviderPreferences("SmartBookShelf", getContext()).getLong("autoRefreshdate", 0);
    }

    public static void setSmartBookshelfAutoRefreshDate(long value) {
        new ProviderPreferences("SmartBookShelf", getContext()).putLong("autoRefreshdate", value);
    }
    
    /**
     * ストア端末選択
     * @return
     */
    public static int getStoreDeviceSelect() {
        // -1 means no selection has been made. getStoreLayoutType and setStoreLayoutType treat
        // every value other than 1, -1 included, as the smartphone layout.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("store_device_select", -1);
    }

    /**
     * ストア端末選択設定
     * @param value
     */
    public static void setStoreDeviceSelect(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("store_device_select", value);
    }

    public static void setLockLimitFlag(boolean value) {
        // Only a setter exists here for this flag.
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("lock_limit_flag",value);
    }

    /**
     * 本棚自動ダウンロード設定
     * @return
     */
    public static boolean isLibraryAutoDownload() {
        // Automatic download is off unless it has been turned on.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("library_auto_download", false);
    }

    /**
     * 本棚自動ダウンロード設定の設定
     * @param value
     */
    public static void setLibraryAutoDownload(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("library_auto_download", value);
    }

    public static boolean isLibraryAutoImport() {
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("library_auto_import", false);
    }

    public static void setLibraryAutoImport(boolean value) {
        // Writes to the same main store the getter reads from; the context comes through
        // getContext.
        getProviderPreferences(AppSettings.getContext()).putBoolean("library_auto_import", value);
    }
    
    /**
     * 本棚ダウンロード表示設定
     * @param value
     */
    public static void setLibraryDownloadStatus(boolean value) {
        getProviderPreferences(AppSettings.getContext()).putBoolean("library_download_status", value);
    }
    
    /**
     * 本棚ダウンロード表示設定
     */
    public static boolean isLibraryDownloadStatus() {
        // Defaults to true, so the download status shows until it is turned off.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("library_download_status",true);
    }

    /**
     * ステータスバー表示設定
     * @return
     */
    public static boolean isPageStatusbar() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_statusbar", true);
    }

    /**
     * ステータスバー表示設定
     * @param value
     */
    public static void setPageStatusbar(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_statusbar", value);
    }

    /**
     * 端末スリープ設定
     * @return
     */
    public static boolean isPageSleep() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_sleep", false);
    }

    /**
     * 端末スリープ設定
     * @param value
     */
    public static void setPageSleep(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_sleep", value);
    }

    /**
     * 画面の明暗・自動
     * @return
     */
    public static boolean isPageBrightnessSystem() {
        // Defaults to true, so system brightness applies until the user chooses a manual value.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_brightness_system", true);
    }

    /**
     * 画面の明暗・自動
     * @param value
     */
    public static void setPageBrightnessSystem(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_brightness_system", value);
    }

    /**
     * 画面の明暗・設定
     * @return
     */
    public static int getPageBrightness() {
        // 50 is used when nothing is stored; the range of valid values is up to the callers.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_brightness", 50);
    }

    /**
     * 画面の明暗・設定
     * @param value
     */
    public static void setPageBrightness(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_brightness", value);
    }

    public static float getPageFontSize() {
        // Defaults to a scale of 1 when no size has been saved.
        return getProviderPreferences(EbookApplication.getAppContext()).getFloat("page_font_size", 1f);
    }

    public static void setPageFontSize(float value) {
        getProviderPreferences(EbookApplication.getAppContext()).putFloat("page_font_size", value);
    }

    public static int getPageMargin() {
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_margin", 0);
    }

    public static void setPageMargin(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_margin", value);
    }

    /**
     * 文字サイズ：フォント
     * @return
     */
    public static int getPageFontindex() {
        // When nothing is stored, the fallback comes from AppConfig.defaultFont, so changing that
        // constant changes the font only for users who never picked one.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_fontindex", AppConfig.defaultFont);
    }

    /**
     * 文字サイズ設定：フォント
     * @param value
     */
    public static void setPageFontindex(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_fontindex", value);
    }

    /**
     * 見開き設定
     * @return
     */
    public static int getPageBinding() {
        // Defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_binding", 0);
    }

    /**
     * 見開き設定
     * @param value
     */
    public static void setPageBinding(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_binding", value);
    }

    public static int getPageColor() {
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_color", 0);
    }

    public static void setPageColor(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_color", value);
    }

    public static int getPageStyleTextPort() {
        // Defaults to 1 for portrait text pages.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_style_text_port", 1);
    }

    public static void setPageStyleTextPort(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_style_text_port", value);
    }

    public static int getPageStyleComicPort() {
        // Defaults to 1 for portrait comic pages.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_style_comic_port", 1);
    }

    public static void setPageStyleComicPort(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_style_comic_port", value);
    }

    public static int getPageStyleTextLand() {
        // The default depends on the device: 1 on a tablet, 2 otherwise. It is used only while
        // nothing is stored, so a stored choice always wins.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_style_text_land", (DeviceUtil.isTablet() ? 1 : 2));
    }

    public static void setPageStyleTextLand(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_style_text_land", value);
    }

    public static int getPageStyleComicLand() {
        // Same device-dependent default as the landscape text style: 1 on a tablet, 2 otherwise.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_style_comic_land", (DeviceUtil.isTablet() ? 1 : 2));
    }

    public static void setPageStyleComicLand(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_style_comic_land", value);
    }

    /**
     * 前・次の本にめくったときに最初のページを表示
     * @return
     */
    public static boolean isPageStartFirstPageEverything() {
        // Has no setter here; defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_start_first_page_everything", false);
    }

    /**
     * サイドメニュー位置
     * @return
     */
    public static int getPageSidemenuRange() {
        // Defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_sidemenu_range", 0);
    }

    /**
     * サイドメニュー位置
     * @param value
     */
    public static void setPageSidemenuRange(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_sidemenu_range", value);
    }

    public static boolean isPageSidemenuAlways() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_sidemenu_always", false);
    }

    public static void setPageSidemenuAlways(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_sidemenu_always", value);
    }
    
    public static int getCommonSideRange() {
        // Defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("common_side_range", 0);
    }

    public static void setCommonSideRange(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("common_side_range", value);
    }

    public static int getTabletStoreLayoutType() {
        // Tablet store layout defaults to 1, while the smartphone layout defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("tablet_store_layout_type", 1);
    }

    public static void setTabletStoreLayoutType(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("tablet_store_layout_type", value);
    }

    public static void setLaunchMonth(String month) {
        // Only a setter exists here; the month is stored as whatever string the caller passes.
        getProviderPreferences(EbookApplication.getAppContext()).putString("launch_month", month);
    }

    public static int getSmartphoneStoreLayoutType() {
        // Defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("smartphone_store_layout_type", 0);
    }

    public static void setSmartphoneStoreLayoutType(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("smartphone_store_layout_type", value);
    }

    // ストア端末選択に応じたレイアウト種別
    public static int getStoreLayoutType() {
        int layout = 0;
        // A store device selection of exactly 1 picks the tablet layout key. For example, a
        // selection still at -1 reads smartphone_store_layout_type, which gives 0 when unset.
        if(getStoreDeviceSelect() == 1) {
            layout = getTabletStoreLayoutType();
        } else {
            layout = getSmartphoneStoreLayoutType();
        }

        return layout;
    }
    // ストア端末選択に応じたレイアウト種別
    public static void setStoreLayoutType(int type) {
        // Mirrors getStoreLayoutType, so a value written here reads back from the same key as long
        // as the device selection does not change in between.
        if(getStoreDeviceSelect() == 1) {
            setTabletStoreLayoutType(type);
        } else {
            setSmartphoneStoreLayoutType(type);
        }
    }

    /**
     * 見開き・表示単位
     * @return
     */
    public static boolean isPageEachBookBinding() {
        // Defaults to true.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("page_each_book_binding", true);
    }

    /**
     * 見開き・表示単位
     * @param value
     */
    public static void setPageEachBookBinding(boolean value) {
        getProviderPreferences(AppSettings.getContext()).putBoolean("page_each_book_binding", value);
    }

    /**
     * 文字サイズ・表示単位
     * @return
     */
    public static boolean isPageEachBookFontSize() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_each_book_font_size", true);
    }

    /**
     * 文字サイズ・表示単位
     * @param value
     */
    public static void setPageEachBookFontSize(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_each_book_font_size", value);
    }

    /**
     * 行間・表示単位
     * @return
     */
    public static boolean isPageEachBookLineSpace() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_each_book_line_space", false);
    }

    /**
     * 行間・表示単位
     * @param value
     */
    public static void setPageEachBookLineSpace(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_each_book_line_space", value);
    }

    /**
     * 背景色・表示単位
     * @return
     */
    public static boolean isPageEachBookTheme() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_each_book_theme", false);
    }

    /**
     * 背景色・表示単位
     * @param value
     */
    public static void setPageEachBookTheme(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_each_book_theme", value);
    }

    public static boolean isPageOmfEnabled() {
        // Has no setter here; defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_omf_enabled", false);
    }

    /**
     * 端末音量ボタンでの移動
     * @return
     */
    public static int getPageVolumebuttonValue() {
        // Defaults to 1.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_volumebutton_value", 1);
    }

    /**
     * 端末音量ボタンでの移動
     * @param value
     */
    public static void setPageVolumebuttonValue(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_volumebutton_value", value);
    }

    /**
     * タップナビゲーション
     * @return
     */
    public static int getPageTapnavigationValue() {
        // Defaults to 0.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_tapnavigation_value", 0);
    }

    /**
     * タップナビゲーション
     * @param value
     */
    public static void setPageTapnavigationValue(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_tapnavigation_value", value);
    }

    /**
     * ダブルタップズーム
     * @return
     */
    public static boolean isPageOndoubletap() {
        // Double-tap zoom is on unless disabled.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_ondoubletap", true);
    }

    /**
     * ダブルタップズーム
     * @param value
     */
    public static void setPageOndoubletap(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_ondoubletap", value);
    }

    public static boolean isPageTracezoomMaskTransparent() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_tracezoom_mask_transparent", true);
    }

    public static void setPageTracezoomMaskTransparent(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_tracezoom_mask_transparent", value);
    }

    /**
     * タップ動作
     * @return
     */
    public static boolean isPageOntap() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_ontap", true);
    }

    /**
     * タップ動作
     * @param value
     */
    public static void setPageOntap(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_ontap", value);
    }

    public static boolean isPageShowtitle() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_showtitle", true);
    }

    public static void setPageShowtitle(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_showtitle", value);
    }

    public static long getStoreViewDidLoadCount() {
        // Stored as a long that starts at 0; there is no increment helper, so callers read, add
        // and write back.
        return getProviderPreferences(AppSettings.getContext()).getLong("store_view_did_load_count", 0);
    }

    public static void setStoreViewDidLoadCount(long value) {
        getProviderPreferences(AppSettings.getContext()).putLong("store_view_did_load_count", value);
    }

    public static long getStartupViewDidLoadCount() {
        // Same long counter scheme as the store view count, starting at 0.
        return getProviderPreferences(AppSettings.getContext()).getLong("startup_view_did_load_count", 0);
    }

    public static void setStartupViewDidLoadCount(long value) {
        getProviderPreferences(AppSettings.getContext()).putLong("startup_view_did_load_count", value);
    }

    /**
     * 閲覧履歴のリスト
     * @param value
     */
    public static void setBrowseHistoryList(String value) {
        // The whole history is stored as a single string; how it is encoded is up to the callers.
        getProviderPreferences(AppSettings.getContext()).putString("browse_history_list", value);
    }

    /**
     * 閲覧履歴のリスト
     */
    public static String getBrowseHistoryList() {
        // Returns "" when no history has been stored.
        return getProviderPreferences(AppSettings.getContext()).getString("browse_history_list", "");
    }

    public static void setBrowseMoreCountList(String value) {
        // Stored as one string whose format is set by the callers.
        getProviderPreferences(AppSettings.getContext()).putString("browse_more_count_list", value);
    }

    public static String getBrowseMoreCountList() {
        return getProviderPreferences(AppSettings.getContext()).getString("browse_more_count_list", "");
    }

    public static String getStoreBookmarkListPram() {
        // The key "store_bookmark_list_pram" must stay spelled exactly as in the setter.
        return getProviderPreferences(AppSettings.getContext()).getString("store_bookmark_list_pram", "");
    }

    public static void setStoreBookmarkListPram(String value) {
        getProviderPreferences(AppSettings.getContext()).putString("store_bookmark_list_pram", value);
    }

    public static String getStoreBookmarkListTitle() {
        // Returns "" when no title has been stored.
        return getProviderPreferences(AppSettings.getContext()).getString("store_bookmark_list_title", "");
    }

    public static void setStoreBookmarkListTitle(String value) {
        getProviderPreferences(AppSettings.getContext()).putString("store_bookmark_list_title", value);
    }

    public static boolean isStoreBookmarkToast() {
        // The key "store_bookmark_torst" is shared with the setter exactly as written; defaults to
        // true.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("store_bookmark_torst", true);
    }

    public static void setStoreBookmarkToast(boolean value) {
        getProviderPreferences(AppSettings.getContext()).putBoolean("store_bookmark_torst", value);
    }

    public static boolean isStoreDisplayNotReserve() {
        // Defaults to false.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("store_display_not_reserve", false);
    }

    public static void setStoreDisplayNotReserve(boolean value) {
        getProviderPreferences(AppSettings.getContext()).putBoolean("store_display_not_reserve", value);
    }

    public static boolean isStoreSafeSearch() {
        // Defaults to true. Reading does not update NetConfig.safeSearch; only the setter does.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("store_safesearch", true);
    }

    public static void setStoreSafeSearch(boolean safeSearch) {
        // The value is persisted first, and then the static NetConfig.safeSearch field is updated,
        // so network code sees the change without reading preferences again.
        getProviderPreferences(AppSettings.getContext()).putBoolean("store_safesearch", safeSearch);
        NetConfig.safeSearch = safeSearch;
    }

    public static boolean isStoreReaderFilter() {
        // Has no setter here; defaults to false.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("store_reader_filter", false);
    }

    public static boolean isStoreThumbnailMode() {
        // Defaults to false.
        return getProviderPreferences(AppSettings.getContext()).getBoolean("store_thumbnail_mode", false);
    }

    public static void setStoreThumbnailMode(boolean value) {
        getProviderPreferences(AppSettings.getContext()).putBoolean("store_thumbnail_mode", value);
    }

    public static String getLatestLaunchDate() {
        // Kept as a string; its date format is whatever callers write.
        return getProviderPreferences(AppSettings.getContext()).getString("latest_launch_date", "");
    }

    public static void setLatestLaunchDate(String value) {
        getProviderPreferences(AppSettings.getContext()).putString("latest_launch_date", value);
    }

    /**
     * 最終同期時間
     */
    public static String getLastSyncTime() {
        // Returns "" when no sync has been recorded.
        return getProviderPreferences(AppSettings.getContext()).getString("last_sync_time", "");
    }

    /**
     * 最終同期時間
     * @param value
     */
    public static void setLastSyncTime(String value) {
        getProviderPreferences(AppSettings.getContext()).putString("last_sync_time", value);
    }

    /**
     * TouchIDの設定
     * @return
     */
    public static boolean isTouchId() {
        // Uses the key "TouchId" in the main store; defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("TouchId", false);
    }

    /**
     * TouchIDの設定
     * @param value
     */
    public static void setTouchId(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("TouchId", value);
    }

    public static void setRateAccessFails(String value) {
        // Getter is getRateAccessFails further down; both use "rate_access_fails".
        getProviderPreferences(EbookApplication.getAppContext()).putString("rate_access_fails", value);
    }

    public static void setSaveSampleFileDay(String value) {
        // Paired with getSaveSampleFileDay, which reads the same key.
        getProviderPreferences(EbookApplication.getAppContext()).putString("save_sample_file_day", value);
    }

    public static void setRandomGroup(String value) {
        // Paired with getRandomGroup, which reads the same key.
        getProviderPreferences(EbookApplication.getAppContext()).putString("random_group", value);
    }

    public static boolean isAccountLockedLogout() {
        // The key "acount_locked_logout" is spelled the same way in the setter.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("acount_locked_logout", false);
    }

    public static void setAccountLockedLogout(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("acount_locked_logout", value);
    }

    /**
     * チュートリアル表示済みか
     * @return
     */
    public static boolean isMainTutorialShown() {
        // Defaults to false, so the tutorial counts as not yet shown.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("main_tutorial_shown", false);
    }
    /**
     * チュートリアル表示済みか
     * @param value
     */
    public static void setMainTutorialShown(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("main_tutorial_shown", value);
    }

    public static boolean isScreenSelectionDialogShown() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("screen_selection_dialog_shown", false);
    }
    public static void setScreenSelectionDialogShown(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("screen_selection_dialog_shown", value);
    }

    public static boolean isClickViewerCloseButton() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("click_viewer_close_button", false);
    }
    public static void setClickViewerCloseButton(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("click_viewer_close_button", value);
    }
    
    /**
     * "本文起動を何回行ったか"を返します
     * @return 本文起動回数
     */
    public static int getAutoStartedViewerCount() {
        // Returns 0 when the viewer has never been auto-started.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("auto_started_viewer_count", 0);
    }
    /**
     * "本文起動回数"に設定します
     * @param value　本文起動回数
     */
    public static void setAutoStartedViewerCount(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("auto_started_viewer_count", value);
    }
    /**
     * 本文起動回数を１増やします
     */
    public static void incrementAutoStartedViewerCount() {
        // Reads the stored count and writes it back plus one. With nothing stored, 0 becomes 1.
        setAutoStartedViewerCount(getAutoStartedViewerCount() + 1);
    }

    /**
     * ログイン情報
     */
    public static synchronized void clearAccountProps() {
        // Blanks the three account values in the plain "account" store. Like the other
        // synchronized static methods here, it holds the class monitor.
        setAccountProp("mail", "", false);
        setAccountProp("bookwebid", "", false);
        setAccountProp("password", "", false);
        
        // Also blanks the copies in the encrypted account.prop file, creating it if missing.
        // loadCredentials falls back to those copies when the plain ones are empty, so leaving
        // them would bring the login back.
        setAccountProp("mail", "", true);
        setAccountProp("bookwebid", "", true);
        setAccountProp("password", "", true);
    }
    // Encrypts login ID, member ID and password, hex-encodes each, and stores them in the plain
    // "account" store under "mail", "bookwebid" and "password". A null argument throws
    // NullPointerException in getBytes; the catch turns that into a false return.
    public static synchronized boolean saveCredentials(String id, String memberId, String pass) {
        String encryptId = null;
        String encryptMemberId = null;
        String encryptPass = null;
        try {
        	// 暗号化
            encryptId = HexUtils.toHexString(getCipher(Cipher.ENCRYPT_MODE).doFinal(id.getBytes()));
            encryptMemberId = HexUtils.toHexString(getCipher(Cipher.ENCRYPT_MODE).doFinal(memberId.getBytes()));
            encryptPass = HexUtils.toHexString(getCipher(Cipher.ENCRYPT_MODE).doFinal(pass.getBytes()));
        } catch(Exception e) {
            Log.d("prop", "account crypto error.");
            return false;
        }
        // 保存
        setAccountProp("mail", encryptId, false);
        setAccountProp("bookwebid", encryptMemberId, false);
        setAccountProp("password", encryptPass, false);

        return true;
    }
    // Returns a map with keys "loginId", "memberId" and "password". A value is null when its
    // stored hex is missing or empty, or when decryption failed before reaching it.
    public static synchronized HashMap<String, String> loadCredentials() {
        String id = null;
        String memberId = null;
        String pass = null;
        HashMap<String, String> map = new HashMap<String, String>();

        String encryptId = getAccountProp("mail", false);
        String encryptMemberId = getAccountProp("bookwebid", false);
        String encryptPass = getAccountProp("password", false);

        try {
        	// An empty stored string is treated as absent rather than decrypted, so values blanked
        	// by clearAccountProps come back as null. If decrypting id throws, memberId and pass
        	// stay null too, because they are assigned later in the same try block.
        	id = (encryptId != null && encryptId.length() > 0 ? new String(getCipher(Cipher.DECRYPT_MODE).doFinal(HexUtils.fromHexString(encryptId))) : null);
            memberId = (encryptMemberId != null && encryptMemberId.length() > 0 ? new String(getCipher(Cipher.DECRYPT_MODE).doFinal(HexUtils.fromHexString(encryptMemberId))) : null);
            pass = (encryptPass != null && encryptPass.length() > 0 ? new String(getCipher(Cipher.DECRYPT_MODE).doFinal(HexUtils.fromHexString(encryptPass))) : null);
        }
        catch(Exception e){
        	Log.d("prop", "account decrypto error.");
        }
        
        // 復号した値が無い場合は暗号化ファイルから値を取得してみる
        if(id == null || id.length() == 0 || pass == null || pass.length() == 0) {
        	id = getAccountProp("mail", true);
        	memberId = getAccountProp("bookwebid", true);
        	pass = getAccountProp("password", true);
        	
        	// 取得した値を保存する
        	saveCredentials(id, memberId, pass);
        }
        
        // The map keys differ from the storage keys ("mail" becomes "loginId", "bookwebid" becomes
        // "memberId"), and callers read them by these names.
        map.put("loginId", id);
        map.put("memberId", memberId);
        map.put("password", pass);

        return map;
    }
    public static boolean hasCredentials() {
        // Each call decrypts everything again and may trigger the file fallback and re-save in
        // loadCredentials as a side effect.
        HashMap<String, String> map = AppSettings.loadCredentials();
        String id = map.get("loginId");
        String pass = map.get("password");
        // Requires a non-empty login ID and password; the member ID is not checked. Null and ""
        // both count as absent.
        return ! (id == null || id.length() == 0 || pass == null || pass.length() == 0);
    }
    // SHA-256 yields 32 bytes, exactly the 256-bit AES key built from the digest below.
    private static final String SECRET_KEY_ALGO = "SHA-256";
    private static final String ALGORITHM = "AES";
    /**
     * 端末IDから導いた鍵で AES 暗号を初期化して返す
     */
    public static Cipher getCipher(int opmode) throws Exception {
        // Creates the device ID on first use. Because the key depends on that ID, a lost or
        // regenerated ID makes everything encrypted earlier fail to decrypt.
        if(getDeviceId().length() == 0) {
            initDeviceId();
        }
        String deviceId = getDeviceId();
        MessageDigest md = MessageDigest.getInstance(SECRET_KEY_ALGO);
        // The key material is the device ID wrapped in a fixed prefix and suffix. Any change to
        // either string changes the key in the same way as a new device ID.
        byte[] digest = md.digest(("EBOOK" + deviceId + "EXAMPLECORP").getBytes());
        SecretKeySpec spec = new SecretKeySpec(digest, 0, 32, ALGORITHM); // key 256bit
        // With PKCS5 padding, ciphertext length is a multiple of 16 bytes. Decrypting with a
        // different key usually fails the padding check and throws, which callers here catch.
        Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
        ci.init(opmode, spec);
        return ci;
    }

    /**
     * ログイン情報があり、かつ LibrarySecretUtils.hasSecretPassword() が true か
     */
    public static boolean isLoggedInAndGraffitiReady() {
        // Needs both stored credentials and LibrarySecretUtils.hasSecretPassword(); the credential
        // check runs first and may decrypt and re-save as noted in loadCredentials.
        return hasCredentials() && LibrarySecretUtils.hasSecretPassword();
    }

    public static boolean isWallpaperSyncCaution() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("wallpaper_sync_caution", false);
    }
    
    public static void setWallpaperSyncCaution(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("wallpaper_sync_caution", value);
    }
    
    public static boolean isPrefTrue(String key) {
        // Reads any boolean key from the main store, with false for keys never written.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean(key, false);
    }

    public static boolean isFormerOpinion() {
        // True either when the stored flag is set or when AppConfig.storeLink is false. With
        // storeLink false, the stored value makes no difference.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("former_opinion", false) || !AppConfig.storeLink;
    }

    public static void setFormerOpinion(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("former_opinion", value);
    }
    
    /**
     * 本文グラフィティ機能
     */
    public static boolean isPageEnableGraffiti() {
        // The key "page_enbable_graffiti" is used exactly as written by both getter and setter;
        // defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("page_enbable_graffiti", true);
    }
    public static void setPageEnableGraffiti(boolean enbale) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("page_enbable_graffiti", enbale);
    }

    /**
     * グラフィティ色
     * @return
     */
    public static int getPageGraffitiColor() {
        // While nothing is stored, the default color is resolved from ColorRes.annotation_blue
        // through ContextCompat on every call.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_graffiti_color", androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.annotation_blue));
    }
    public static void setPageGraffitiColor(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_graffiti_color", value);
    }
    /**
     * グラフィティ幅
     * @return
     */
    public static int getPageGraffitiWidth() {
        // Defaults to a width of 1.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("page_graffiti_width", 1);
    }
    public static void setPageGraffitiWidth(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_graffiti_width", value);
    }

    public static float getLibraryDisplayScaleBiaxial() {
        // Scale defaults to 1.
        return getProviderPreferences(EbookApplication.getAppContext()).getFloat("library_display_scale_biaxial", 1f);
    }

    public static void setLibraryDisplayScaleBiaxial(float scale) {
        getProviderPreferences(EbookApplication.getAppContext()).putFloat("library_display_scale_biaxial", scale);
    }

    public static float getLibraryDisplayScaleGrid() {
        // Scale defaults to 1.
        return getProviderPreferences(EbookApplication.getAppContext()).getFloat("library_display_scale_grid", 1f);
    }

    public static void setLibraryDisplayScaleGrid(float scale) {
        getProviderPreferences(EbookApplication.getAppContext()).putFloat("library_display_scale_grid", scale);
    }

    public static void setSecretCautionDialog(boolean value) {
        // Paired with isSecretCautionDialog on the same key.
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("secret_caution_dialog", value);
    }
    public static boolean isSecretCautionDialog() {
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("secret_caution_dialog", false);
    }

    public static boolean isSecretBookInfoChecked() {
        // Has no setter here; defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("secret_book_info_checked", false);
    }

    public static void setShowOverseaMemberDialog(boolean value) {
        // Paired with isShowOverseaMemberDialog on the same key.
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("show_oversea_member_dialog", value);
    }
    public static boolean isShowOverseaMemberDialog() {
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("show_oversea_member_dialog", false);
    }

    /**
     * 設定画面ロック時間を保持する
     * @param value
     */
    public static void setPreferenceLockTime(long value) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("preference_lock_time", value);
    }
    /**
     * 設定画面ロック時間を取得する
     */
    public static long getPreferenceLockTime() {
        // Returns 0 when no lock time has been stored.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("preference_lock_time", 0);
    }

    /**
     * 起動時の画面選択ダイアログの選択を保持する
     * @param value
     */
    public static void setScreenSelectionAtBoot(String value) {
        getProviderPreferences(EbookApplication.getAppContext()).putString("screen_selection_at_boot", value);
    }
    /**
     * 起動時の画面選択ダイアログの選択を取得する
     */
    public static String getScreenSelectionAtBoot() {
        // Returns "" when no choice has been saved.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("screen_selection_at_boot", "");
    }
    public static void setScreenSelectionTime(long value) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("screen_selection_time", value);
    }
    public static long getScreenSelectionTime() {
        // Defaults to -1 rather than 0, so "never set" can be told apart from a stored zero.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("screen_selection_time", -1);
    }
    
    /**
     * 起動時に表示する画面選択ダイアログの利用フラグを保持する
     * @param value
     */
    public static void setUseScreenSelectionAtBoot(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("use_screen_selection_at_boot", value);
    }
    /**
     * 起動時に表示する画面選択ダイアログの利用フラグを取得する
     */
    public static boolean isUseScreenSelectionAtBoot() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("use_screen_selection_at_boot", false);
    }

    // Reads an account value either from the encrypted account.prop file or from the plain
    // "account" store. Any exception is swallowed and gives "".
    public static String getAccountProp(String key, boolean encrypt) {
        String val;
        // String literals are interned, so this block and the one in setAccountProp lock on the
        // same object and never interleave. This lock is separate from the class monitor held by
        // the synchronized methods.
        synchronized("account prop semaphore") {
            val = "";
            try {
            	if(encrypt) {
            		val = readPropValue("account", key, true);
            	}
            	else {
            		ProviderPreferences pref = new ProviderPreferences("account", getContext());
            		val = pref.getString(key, "");
            	}

            } catch(Exception e) {
            }
        }
        return val;
    }
    // Writes an account value to the file or the plain store under the same literal lock as
    // getAccountProp. Errors, and the boolean result of writePropValue, are ignored.
    public static void setAccountProp(String key, String val, boolean encrypt) {
        synchronized("account prop semaphore") {
            try {
                // Null is turned into "" so neither the XML text nor the preference ever holds
                // null.
                if(val == null)
                    val = "";
                if(encrypt) {
                	writePropValue("account", key, val, true);
                }
                else {
            		ProviderPreferences pref = new ProviderPreferences("account", getContext());
                	pref.putString(key, val);
                }
            } catch(Exception e) {
            }
        }
    }
    
    // Not synchronized, unlike the library setters; returns "" on any failure or when the key is
    // missing.
    public static String getLibraryProp(String key, boolean encrypt) {
    	String value = "";
        try {
        	if(encrypt) {
        		value = readPropValue("library", key, true);
        	} else {
        		ProviderPreferences pref = new ProviderPreferences("library", getContext());
        		value = pref.getString(key, "");
        	}
        } catch(Exception e) {
        }
        return value;
    }
    
    // Holds the class monitor, which it shares with the other synchronized static methods but not
    // with the account-prop literal lock.
    public synchronized static void setLibraryProp(String key, String val, boolean encrypt) {
        try {
        	if(encrypt) {
        		writePropValue("library", key, val, true);
        	} else {
        		ProviderPreferences pref = new ProviderPreferences("library", getContext());
        		pref.putString(key, val);
        	}
        } catch(Exception e) {
        }
    }
    
    public synchronized static void setLibraryFlag(String key, boolean flag, boolean encrypt) {
        try {
        	// Flags are stored as the strings "TRUE" and "FALSE" in either backend.
        	String val = (flag ? "TRUE" : "FALSE");
        	if(encrypt) {
        		writePropValue("library", key, val, true);
        	} else {
        		ProviderPreferences pref = new ProviderPreferences("library", getContext());
        		pref.putString(key, val);
        	}
        } catch(Exception e) {
        }
    }
    public static boolean getLibraryFlag(String key, boolean encrypt) {
    	String value = "";
        try {
        	if(encrypt) {
            	value = readPropValue("library", key, true);
        	} else {
        		ProviderPreferences pref = new ProviderPreferences("library", getContext());
        		value = pref.getString(key, "");
        	}
        }
        catch(Exception e) {
        }

        // Only an exact "TRUE" counts as set. A missing key, a read failure or a lowercase "true"
        // all give false.
        return value.equals("TRUE");
    }

    public synchronized static void saveSyncInt(String key, int val) {
        try {
            // A null or empty key is ignored. The target file is chosen again by
            // resolveSyncFileName on every call, and it is written unencrypted.
            if(key != null && key.length() > 0) {
            	writePropValue(resolveSyncFileName(), key, Integer.toString(val), false);
            }
        } catch(Exception e) {
        }
    }
    
    public static int getPropInt(String key) {
        int val = 0;
        try {
        	// The value is parsed from the current sync file. A missing file or tag gives "",
        	// which throws NumberFormatException and is caught, so the result is 0.
        	val = Integer.parseInt(readPropValue(resolveSyncFileName(), key, false));
        }
        catch(Exception e) {
        }
        return val;
    }
    
    public static long getPrefLong(String key) {
        // Generic long read from the main store, 0 when absent.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong(key, 0);
    }
    public static void setPrefLong(String key, long val) {
        // Generic long write to the main store under any caller-chosen key.
        getProviderPreferences(EbookApplication.getAppContext()).putLong(key, val);
    }
    public static void setPrefBoolean(String key, boolean val) {
        // Generic boolean write; isPrefTrue reads it back.
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean(key, val);
    }
    
    /**
     * 同期用ファイル名を決定する。旧名のファイルがあれば新しい名前へリネームする
     */
    public static String resolveSyncFileName() {
        // Picks the sync file in this order: an existing "<memberId>_sync.prop"; then an existing
        // "<loginId>_sync.prop", renamed to the member name when a member ID is known; then the
        // plain "sync.prop", renamed the same way. It returns the name without ".prop", because
        // readPropValue and writePropValue add it.
        String memberId = getMemberId();
        File f = null;
        String syncFileName;
        if(memberId != null && memberId.length() > 0) {
            syncFileName = memberId + "_sync";
        } else {
            syncFileName = null;
        }
        
		// This and getMemberId each call loadCredentials, so one resolution decrypts the
		// credentials twice. A null login ID concatenates to the text "null_sync".
		String loginId = loadCredentials().get("loginId");
        String em_syncFileName = loginId + "_sync";
        
        if(syncFileName != null) {
            f = new File(StoragePaths.getDefaultStorageDir(), syncFileName + ".prop");
        }
        // The member-named file wins whenever it already exists; no renaming is attempted then.
        if(f != null && f.exists()) {
            return syncFileName;
        }

        File em = new File(StoragePaths.getDefaultStorageDir(), em_syncFileName + ".prop");
        if(em.exists()) {
            // When memberId is non-empty, f was built above and is not null. The result of
            // renameTo is not checked, so the returned name may not exist yet.
            if(memberId != null && memberId.length() > 0) {
                // 旧syncファイルが存在したので、新sync名にリネーム
                em.renameTo(f);
                return syncFileName;
            }
            return em_syncFileName;
        }

        // The plain "sync.prop" is only adopted when LoginInfo reports that login information is
        // present.
        if(!LoginInfo.isLoginMissing()) {
            File legacy = new File(StoragePaths.getDefaultStorageDir(), "sync.prop");
            if(legacy.exists()) {
                // The legacy file moves to the member-named file when one can be named, otherwise
                // to the login-named one.
                if(f != null) {
                    legacy.renameTo(f);
                    return syncFileName;
                }
                legacy.renameTo(em);
                return em_syncFileName;
            }
        }
        
        // No file exists under any of these names, so the preferred name for a new file is
        // returned: member-based if known, else login-based.
        if(syncFileName != null)
            return syncFileName;
        return em_syncFileName;
    }

    public static String getMemberId() {
        // The member ID from decrypted credentials wins; LoginInfo.getMemberId is consulted only
        // when that is null or empty.
        String id = AppSettings.loadCredentials().get("memberId");
        if(id != null && id.length() > 0) {
            return id;
        }
        return LoginInfo.getMemberId();
    }

    public static String getRateAccessFails() {
        // Returns "" when never set.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("rate_access_fails", "");
    }
    public static String getSaveSampleFileDay() {
        // Returns "" when never set.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("save_sample_file_day", "");
    }
    public static String getRandomGroup() {
        // Returns "" when never set.
        return getProviderPreferences(EbookApplication.getAppContext()).getString("random_group", "");
    }

    /**
     * deviceIdを取得する
     * @return
     */
    public static String getDeviceId() {
        // Read from its own "device" store under key "device". It is "" until initDeviceId runs,
        // and the value stored there is a random UUID string.
        String imei = new ProviderPreferences("device", getContext()).getString("device", "");
        return imei;
    }
    /**
     * ランダムなUUIDをdeviceIdとして保存する
     */
    public static void initDeviceId() {
        // Each call makes a new UUID and overwrites the old one, which changes the key from
        // getCipher and strands data encrypted under the previous ID.
        String uuid = UUID.randomUUID().toString();
        new ProviderPreferences("device", getContext()).putString("device", uuid);
    }
    
    public static void setMemberAccountType(int type) {
        // Paired with getMemberAccountType, which defaults to 0.
        getProviderPreferences(AppSettings.getContext()).putInt("member_account_type", type);
    }
    public static int getMemberAccountType() {
        return getProviderPreferences(AppSettings.getContext()).getInt("member_account_type", 0);
    }

    public static long getAppReviewDialogCheckedTime() {
        // The key "app_review_dialog_cheked_time" must stay identical in the setter; 0 when unset.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("app_review_dialog_cheked_time", 0);
    }
    public static boolean isAppReviewDialogShown() {
        // Defaults to true.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("app_review_dialog_shown", true);
    }
    public static void setAppReviewDialogShown(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("app_review_dialog_shown", value);
    }
    public static void setAppReviewDialogCheckedTime(long t) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("app_review_dialog_cheked_time", t);
    }

    public static long getAppBecomeActive() {
        // Returns 0 when never set.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("app_becomeActive", 0);
    }
    public static void setAppBecomeActive(long t) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("app_becomeActive", t);
    }

    public static int getActivityCode() {
        // Defaults to -1 when no code has been stored.
        return getProviderPreferences(EbookApplication.getAppContext()).getInt("activity_code", -1);
    }
    public static void setActivityCode(int value) {
        getProviderPreferences(EbookApplication.getAppContext()).putInt("activity_code", value);
    }
    /**
     * エラーイメージサムネイルのダウンロードチェック
     * @return
     */
    public static long getLibraryCheckErrorThumbnail() {
        // Returns 0 until a check time has been stored.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("library_check_errorthumbnail", 0);
    }

    /**
     * エラーイメージサムネイルのダウンロードチェック
     * @param value
     */
    public static void setLibraryCheckErrorThumbnail(long value) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("library_check_errorthumbnail", value);
    }
    /**
     * ロックフラグを保持する
     * @param value
     */
    public static void setLockFlag(boolean value) {
        getProviderPreferences(EbookApplication.getAppContext()).putBoolean("lock_flag", value);
    }
    /**
     * ロックフラグを取得する
     * @return
     */
    public static boolean isLockFlag() {
        // Defaults to false.
        return getProviderPreferences(EbookApplication.getAppContext()).getBoolean("lock_flag", false);
    }
    /**
     * ロックに入った時間を保持する
     * @param value
     */
    public static void setLockTimeStart(long value) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("lock_time_start", value);
    }
    /**
     * "ロックに入った時間"を取得する。
     * @return
     */
    public static long getLockTimeStart() {
        // Returns 0 when no lock start has been recorded.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("lock_time_start", 0);
    }
    /**
     * ロックが解除された時間を保持する
     * @param value
     */
    public static void setLockTimeEnd(long value) {
        getProviderPreferences(EbookApplication.getAppContext()).putLong("lock_time_end", value);
    }
    /**
     * "ロックが解除された時間"を取得する。
     * @return
     */
    public static long getLockTimeEnd() {
        // Returns 0 when no unlock has been recorded.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("lock_time_end", 0);
    }
    
    public static void setViewerLockTimeStart(long value) {
    	// Uses a key separate from the general lock start time.
    	getProviderPreferences(EbookApplication.getAppContext()).putLong("viewer_lock_time_start", value);
    }
    public static long getViewerLockTimeStart() {
        // Returns 0 when never set.
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("viewer_lock_time_start", 0);
    }
    
    /**
     * fileName.prop から tagname 要素のテキストを読み出す。読み込みに失敗したらファイルを削除する
     */
    public static String readPropValue(final String fileName, final String tagname, final boolean isEncrypt) {
    	// Returns "" when the file does not exist, without creating it. If the tag occurs more
    	// than once, the last occurrence wins.
    	String value = "";
    	File file = null;
    	FilterInputStream stream = null;
    	try
    	{
	         // The ".prop" suffix is added here, so callers pass bare names such as "account" or
	         // the result of resolveSyncFileName.
	         file = new File(StoragePaths.getDefaultStorageDir(), fileName + ".prop");
	         if(!file.exists()) {
	        	 return "";
	         }
	         // XML Parserの生成
	         XmlPullParser parser = Xml.newPullParser();
	         if(isEncrypt) {
	        	 // Encrypted files are decrypted as they are read, in the chain file, buffer,
	        	 // cipher. Reading with isEncrypt different from how the file was written makes
	        	 // parsing fail.
	        	 stream = new CipherInputStream(new BufferedInputStream(new FileInputStream(file)), getCipher(Cipher.DECRYPT_MODE));
	         } else {
	        	 stream = new BufferedInputStream(new FileInputStream(file));
	         }
	         parser.setInput(stream, "UTF-8");
	         // Walks every event to the end of the document, so a matching element is found at any
	         // depth, not only directly under the root.
	         for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
	             String tag = parser.getName();
	             // getName is null for text events, but the event-type test comes first, so equals
	             // is only reached for start tags.
	             if (eventType == XmlPullParser.START_TAG && tag.equals(tagname)) {
	            	 // nextText returns the element's text and moves to its end tag; an element
	            	 // written as an empty tag gives "".
	            	 value = parser.nextText();
	             }
	         }
	         // Streamをcloseする
	         stream.close();
    	} catch(Exception e){
	       // Any failure, including a wrong decryption key, leaves value as found so far, usually
	       // "".
	       e.printStackTrace();
	       if (stream != null) {
	    	   try { stream.close(); } catch(IOException ce) { }
	       }
	       // The unreadable file is deleted, so the next writePropValue starts a new document
	       // holding only its own tag, and every other tag in the old file is lost.
	       file.delete();
	    }
		return value;
    }
    
    /**
     * fileName.prop の tag 要素を val で書き換える（無ければ追加する）。一旦 .temp に書き出してからリネームする
     */
    public static boolean writePropValue(final String fileName, final String tag, final String val, final boolean isEncrypt) {
       // Writes the whole document to "<fileName>.temp" and then moves it over "<fileName>.prop".
       // The result always has the shape property, tag, text. Returns false on any exception.
       FilterInputStream is = null;
       FilterOutputStream os = null;
       try {
    	   File fileSettings = new File(StoragePaths.getDefaultStorageDir(), fileName + ".prop");
    	   File outputFile = new File(StoragePaths.getDefaultStorageDir(), fileName + ".temp");
	       // Serializerの生成
	       XmlSerializer serializer = Xml.newSerializer();
	       if (isEncrypt) {
	    	   // When encrypting, the whole XML document passes through the cipher. The same
	    	   // isEncrypt flag must be used for later reads of this file.
	    	   os = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)), getCipher(Cipher.ENCRYPT_MODE));
	       } else {
	    	   os = new BufferedOutputStream(new FileOutputStream(outputFile));
	       }
	       serializer.setOutput(os, "UTF-8");
	       // 既存のファイルがなければ単純作成
	       if ( !fileSettings.exists() ) {
	           // A new file holds just the root "property" element wrapping one element with the
	           // given tag and value.
	           serializer.startDocument("UTF-8", true);
	           serializer.startTag(null, "property");
	           serializer.startTag(null, tag);
	           serializer.text(val);
	           serializer.endTag(null, tag);
	           serializer.endTag(null, "property");
	           serializer.endDocument();
	           serializer.flush();
	       } else {
	           // 既存のファイルがあれば更新
	           XmlPullParser parser = Xml.newPullParser();
	           FilterInputStream input;
	           if (isEncrypt) {
	        	   input = new CipherInputStream(new BufferedInputStream(new FileInputStream(fileSettings)), getCipher(Cipher.DECRYPT_MODE));
	           } else {
	        	   input = new BufferedInputStream(new FileInputStream(fileSettings));
	           }
	           is = input;
	           parser.setInput(input, "UTF-8");
	           int eventType = parser.getEventType();
	           // bm marks being inside an element with the target tag. bTextPending says its
	           // replacement text has not been written yet. bProperty stays true while no target
	           // element has been seen, which means the tag must be appended.
	           boolean bm = false;
	           boolean bTextPending = true;
	           boolean bProperty = true;
	           while (eventType != XmlPullParser.END_DOCUMENT) {
	               String name = parser.getName();
	               switch (eventType) {
	               case XmlPullParser.START_DOCUMENT:
	            	   // The encoding reported by the parser for the old file is carried into the
	            	   // new document.
	            	   serializer.startDocument(parser.getInputEncoding(), true);
	                   break;
	               case XmlPullParser.END_DOCUMENT:
	            	   serializer.endDocument();
	                   break;
	               case XmlPullParser.START_TAG:
	            	   // A matching start tag marks the element for replacement and cancels the
	            	   // append at the end.
	            	   if ( name.equals(tag) ) {
	                       bm = true;
	                       bTextPending = true;
	                       bProperty = false;
	                   }
	            	   serializer.startTag(null, name);
		               break;
	               case XmlPullParser.TEXT:
	                   // Text inside the target element is replaced by val. All other text,
	                   // including whitespace between elements, is copied as it is.
	                   if ( bm ) {
	                	   serializer.text(val);
	                	   bTextPending = false;
	                   } else {
	                	   serializer.text(parser.getText());
	                   }
	                   break;
	               case XmlPullParser.END_TAG:
	            	   // An element with no text produces no text event, so val is written at its
	            	   // end tag. For example, an empty mail element with val "x" becomes a mail
	            	   // element holding "x".
	            	   if (bm) {
	            		   // テキストなくTAGが閉じられた
	            		   if (bTextPending) {
	            			   serializer.text(val);
	            		   }
	            		   bm = false;
	            	   }
	            	   // When the root closes and no target element was found, one is added just
	            	   // before the closing tag. For example, a root holding only a=1, written
	            	   // with b=2, ends up holding a=1 then b=2.
	            	   if ( name.equals("property") && bProperty ) {
	            		   serializer.startTag(null, tag);
	            		   serializer.text(val);
	            		   serializer.endTag(null, tag);
	            	   }
	            	   serializer.endTag(null, name);
	                   break;
	               }
	               eventType = parser.next();
	           }
	           // Flushes the serializer and closes the input before the original file is deleted,
	           // so it is no longer being read.
	           serializer.flush();
	           input.close();
	           is = null;
	           // The old file is removed first so the renamed temp file takes its place. Between
	           // the delete and the rename, a read finds no file and returns "".
	           fileSettings.delete();
	       }
	       // The output is closed before the rename. For a CipherOutputStream, closing writes the
	       // final padded block; renaming before that would leave the file short by that block.
	       os.close();
	       os = null;
	       // The result of renameTo is not checked; true is returned once the streams are written
	       // and closed.
	       outputFile.renameTo(fileSettings);
	       return true;
	    } catch(XmlPullParserException e) {
	       e.printStackTrace();
	       return false;
	    } catch(IOException e) {
	       e.printStackTrace();
	       return false;
	    } catch(Exception e) {
	       e.printStackTrace();
	       return false;
	    } finally {
	       // The finally block closes whichever stream is still open after an early exception; on
	       // success both were already closed and set to null.
	       try {
	    	   if (is != null) {
	    		   is.close();
	    	   }
	    	   if (os != null) {
	    		   os.close();
	    	   }
	       } catch(Exception e) {
	       }
	    }
    }

	/**
	 * 通知を受け取った時間を保存
	 */
	public static void setNotificationReceivedDate(long time,
			jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey key) {
		// Only LEFT_MENU_ICON and MENU_ICON have keys. Any other key, null included, stores
		// nothing.
		ProviderPreferences preferences = getProviderPreferences(AppSettings
				.getContext());
		if (key == jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey.LEFT_MENU_ICON) {
			preferences
					.putLong(
							"latest_notification_received_date_leftmenu",
							time);
		} else if (key == jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey.MENU_ICON) {
			preferences
					.putLong(
							"latest_notification_received_date_topbar",
							time);
		}
	}

	/**
	 * 通知を受け取った時間を取得
	 */
	public static long getNotificationReceivedDate(
			jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey key) {
		ProviderPreferences preferences = getProviderPreferences(AppSettings
				.getContext());
		// Returns 0 for an icon with no stored time and for any key other than the two handled
		// here.
		if (key == jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey.LEFT_MENU_ICON) {
			return preferences
					.getLong(
							"latest_notification_received_date_leftmenu",
							0);
		} else if (key == jp.co.sydatra.base.ebook.ui.TooltipManager.IconTooltipKey.MENU_ICON) {
			return preferences
					.getLong(
							"latest_notification_received_date_topbar",
							0);
		}
		return 0;
	}

	// Builds a fresh ProviderPreferences on each call, named by
	// EbookApplication.getPreferencesName for the given context; nearly every setting here goes
	// through it.
	private static ProviderPreferences getProviderPreferences(Context context) {
		return new ProviderPreferences(EbookApplication.getPreferencesName(context), context);
	}
    
    public static void setWallpaperRecoveryDate(long date, String id) {
        // One key per id, made by appending it. For example, id "abc" uses
        // "wallpaper_recovery_date_abc", and the getter reads the same key.
        getProviderPreferences(EbookApplication.getAppContext()).putLong("wallpaper_recovery_date_" + id, date);
    }
    public static long getWallpaperRecoveryDate(String id) {
        return getProviderPreferences(EbookApplication.getAppContext()).getLong("wallpaper_recovery_date_" + id, 0);
    }

    // Loads up to three entries from the "page" store under search_history0 to search_history2. It
    // stops at the first missing slot, so a gap at slot 1 hides slot 2.
    public static LinkedList<String> loadSearchHistory() {
        final LinkedList<String> ret = new LinkedList<String>();
        final ProviderPreferences prefs = new ProviderPreferences("page", getContext());
        for(int i = 0; i < 3; i++) {
            final String s = prefs.getString("search_history" + i, null);
            if(s == null)
                break;
            ret.add(s);
        }
        return ret;
    }
    // Writes the first three entries and removes the keys of unused slots, so a shorter list
    // leaves no stale entries. Entries past the third are dropped. For example, a list of two sets
    // slots 0 and 1 and removes slot 2.
    public static void saveSearchHistory(List<String> histories) {
        final ProviderPreferences prefs = new ProviderPreferences("page", getContext());
        for(int i = 0; i < 3; i++) {
            final String key = "search_history" + i;
            if(i < histories.size()) {
                prefs.putString(key, histories.get(i));
            } else {
                prefs.removeKey("string", key);
            }
        }
    }
    // Same three-slot scheme as loadSearchHistory, kept in the separate "store_page" store with
    // "store_search_history" keys.
    public static LinkedList<String> loadStoreSearchHistory() {
        final LinkedList<String> ret = new LinkedList<String>();
        final ProviderPreferences prefs = new ProviderPreferences("store_page", getContext());
        for(int i = 0; i < 3; i++) {
            final String s = prefs.getString("store_search_history" + i, null);
            if(s == null)
                break;
            ret.add(s);
        }
        return ret;
    }
    // Same write-and-remove scheme as saveSearchHistory; removeKey is given the type "string" to
    // match the string values written here.
    public static void saveStoreSearchHistory(List<String> histories) {
        final ProviderPreferences prefs = new ProviderPreferences("store_page", getContext());
        for(int i = 0; i < 3; i++) {
            final String key = "store_search_history" + i;
            if(i < histories.size()) {
                prefs.putString(key, histories.get(i));
            } else {
                prefs.removeKey("string", key);
            }
        }
    }

    /**
     * 最後に開いた作品ID
     */
    public static void setPageLastbook(int val) {
        // Only a setter exists here; the book ID is stored as an int in the main store.
        getProviderPreferences(EbookApplication.getAppContext()).putInt("page_lastbook",val);
    }
}
