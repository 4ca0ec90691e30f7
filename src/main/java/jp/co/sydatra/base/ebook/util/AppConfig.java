/*
 * Holds the app's settings as public static fields that other code reads and writes directly, and
 * ConfigXmlParser fills most of them from the config XML. Java runs the field initializers in
 * textual order and the static block last, so EbookApplication.loadConfig runs once, on first use
 * of the class, after defaults such as verboseLog = true and dbVersion = 1 are already in place.
 * The four getters choose between Japanese and English legal texts by the device language.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.List;
import java.util.Locale;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;

public class AppConfig {

    //layouts

    public static int defaultShelfLayout;
    /**
     * Layout and background for a newly created default-type shelf, assigned as a pair when
     * ConfigXmlParser closes a bookshelftype block whose type is default.
     */
    public static BookShelfBackgroundData defaultShelfBackground;

    /**
     * Same layout and background pair for the normal shelf type.
     */
    public static int normalShelfLayout;
    public static BookShelfBackgroundData normalShelfBackground;

    /**
     * Same layout and background pair for the smart shelf type.
     */
    public static int smartShelfLayout;
    public static BookShelfBackgroundData smartShelfBackground;

    /*
     *ログ表示
     */
    public static boolean verboseLog = true;

    /*
     *デバッグ表示
     */
    public static boolean debugLog = true;

    /*
     *インフォメーション表示
     */
    public static boolean infoLog = true;

    /*
     *カスタムフォント有効
     */
    public static boolean customFontsEnabled = true;

    /*
     *カスタム背景色有効
     */
    public static boolean customBackgroundsEnabled = true;

    /*
     *XMDF対応
     */
    public static boolean xmdfEnabled;

    /*
     *.book対応
     */
    public static boolean renriroEnabled;

    /*
     *HYC対応
     */
    public static boolean hycEnabled;

    /*
     * html5 copy-pasteコピペ機能 on/off
     */
    public static boolean textCopy;

    /*
     *image対応
     */
    public static boolean imageEnabled;

    /*
     *PDF対応
     */
    public static boolean pdfEnabled;

    /*
     * EPUBtext対応
     */
    public static boolean epubTextEnabled;

    /*
     * EPUBComic対応
     */
    public static boolean epubComicEnabled;

    /*
     * OMF対応
     */
    public static boolean omfEnabled;

    /*
     * OMF EXTENDED対応
     */
    public static boolean omfExtendedEnabled;

    /*
     * Unencrypt対応
     */
    public static boolean unencryptEnabled;

    /*
     * Aozora対応
     */
    public static boolean aozoraEnabled;

    /*
     *拡張子
     */
    public static String extension;

    /*
     *インポート可能
     */
    public static boolean importEnabled;

    /*
     *他のアプリを開くボタン表示
     */
    public static boolean openInEnabled;

    /*
     *読み込み期限
     */
    public static boolean limitDateEnabled;

    /*
     * リッチフライヤー実装
     */
    public static String richFlyer;
    public static String richFlyerStaging;

    /**
     *ドロップボックスインポート機能
     */
    public static boolean dropboxEnabled;

    /**
     *リストのサムネールの大きさ
     */
    public static long limitThumbnailSize;

    public static boolean downloadAuth;

    /**
     * Firebaseアナリティクス利用
     */
    public static boolean firebaseAnalytics;

    public static boolean richFlyerTestService;

    /**
     * Empty by default, and replaced only by initpre and initsuff in the config's license section.
     */
    public static String initPre = "";
    public static String initSuff = "";
    /**
     * Defaults to cid unless the license section gives a contentId element.
     */
    public static String contentIdParam = "cid";

    public static boolean checkSampleDownloadable;
    public static boolean checkContentDownloadable;

    /**
     * Stays -1 unless the config has a top-level progressiveepub element.
     */
    public static long progressiveEpub = -1;

    public static String termsOfUse;
    public static String termsOfUseEn;
    public static String personalInfo;
    public static String personalInfoEn;
    public static String termsOfUse2;
    public static String termsOfUse2En;
    public static String commercialLaw;
    public static String commercialLawEn;

    /**
     * Null until a smartbookshelf section opens. Each opening replaces it with a new list, and one
     * entry is then added per default element.
     */
    public static List<PresetSmartBookShelfInformation> smartShelves;
    public static int phoneLayout;
    public static int tabletLayout;

    /**
     * Filled from the librarybackground section. Bookshelf defaults look backgrounds up here by
     * name, so a null or empty list means no background settings are copied.
     */
    public static List<ResultInfo> backgrounds;

    /**
     * Created anew whenever a fontlist section opens. The defaultfont element in that section sets
     * defaultFont.
     */
    public static List<DownloadItem> fontList;
    public static int defaultFont;

    /**
     * Keeps 1 unless the config gives a top-level dbversion element.
     */
    public static int dbVersion = 1;
    public static boolean webStore;

    public static boolean featureFlag;
    public static boolean simpleBookShelf;

    public static boolean notification;

    /*
     * SNSシェア機能on/off
     */
    public static boolean useSNS;

    /*
     * SNSシェア機能(twitter)on/off
     */
    public static boolean twitter;

    /*
     * ハッシュタグ
     */
    public static String hashTag;

    /*
     * ハッシュタグ2
     */
    public static String hashTagExtra;

    /*
     * アプリレビュー
     */
    public static boolean appReview;

    /*
     * 書籍レビュー
     */
    public static boolean bookReview;

    public static boolean secretBookshelf;

    public static boolean preorderNotification;

    public static boolean beforeAndNext = true;

    /**
     * ぐらふぃてぃ機能の有効/無効
     */
    public static boolean graffiti;

    /**
     * 本棚のロック状態を他の端末と同期する
     */
    public static boolean lockStatusSync;

    /**
     * ストアのリンクフラグ
     */
    public static boolean storeLink;
    /**
     * config.xmlのstorelink設定値.
     */
    public static boolean storeLinkFallback;

    /**
     * クラウドのリンクフラグ
     */
    public static boolean cloudLink;

    /**
     * アップデート情報表示
     */
    public static boolean updateInfo;

    /**
     * チュートリアル表示タイプ
     */
    public static int tutorialType;

    /**
     * On by default; only a top-level applogin element can turn it off.
     */
    public static boolean appLogin = true;

    public static String dbk;
    public static String dbs;

    public static String contentsDir;
    public static String fileProvider;

    /**
     * True unless the editable element inside the smartbookshelf section says otherwise.
     */
    public static boolean sectionEditable = true;

    /**
     * 背景編集機能.(背景編集可/不可....のフラグ的な意味合いです。)
     */
    public static boolean backgroundEditable;

    /**
     * 背景リストURL
     */
    public static String backgroundUrl;

    /**
     * Read from editableRestriction inside librarybackground, together with backgroundUrl and
     * backgroundListType.
     */
    public static int backgroundEditableRestriction;

    /**
     * 同期タイプ
     */
    public static int syncType;

    /**
     * ソート順序を同期する
     */
    public static boolean syncOrder;

    public static int backgroundListType;

    /**
     * mainVersion and patchVersion stay -1 unless the expansion section supplies main and patch.
     */
    public static int mainVersion = -1;

    public static int patchVersion = -1;

    static {
        // Runs after every field initializer above, so any AppConfig values assigned during
        // loadConfig are not overwritten by those defaults. Moving this block above the fields
        // would let the initialized fields reset them.
        EbookApplication.loadConfig();
    }

    /**
     * Language ja returns the Japanese text as is, even if it is null. Any other language prefers
     * the English text and falls back to Japanese when the English text is null; for example,
     * language en with personalInfoEn null returns personalInfo.
     */
    public static String getPersonalInfo() {
        if (Locale.getDefault().getLanguage().toString().equals("ja")) {
            return personalInfo;
        } else {
            return personalInfoEn == null ? personalInfo : personalInfoEn;
        }
    }

    /**
     * Same ja rule and English-to-Japanese fallback as getPersonalInfo.
     */
    public static String getCommercialLaw() {
        if (Locale.getDefault().getLanguage().toString().equals("ja")) {
            return commercialLaw;
        } else {
            return commercialLawEn == null ? commercialLaw : commercialLawEn;
        }
    }

    /**
     * Same ja rule and English-to-Japanese fallback as getPersonalInfo.
     */
    public static String getTermsOfUse() {
        if (Locale.getDefault().getLanguage().toString().equals("ja")) {
            return termsOfUse;
        } else {
            return termsOfUseEn == null ? termsOfUse : termsOfUseEn;
        }
    }

    /**
     * Same ja rule and English-to-Japanese fallback as getPersonalInfo.
     */
    public static String getTermsOfUse2() {
        if (Locale.getDefault().getLanguage().toString().equals("ja")) {
            return termsOfUse2;
        } else {
            return termsOfUse2En == null ? termsOfUse2 : termsOfUse2En;
        }
    }

}
