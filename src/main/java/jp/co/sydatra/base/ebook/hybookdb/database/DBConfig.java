package jp.co.sydatra.base.ebook.hybookdb.database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ResourceUtils;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**************************************************/ /**
 * @brief DB系 起動時定数
 *
 * DBで使用する定数値
 ***************************************************/
@Keep
@KeepPublicClassMembers
public class DBConfig
{
    /** サムネイル格納先ベースフォルダ */
    public static String ThumbnailDir;

    /** スマート本棚の本棚名(作者) */
    public static String SmartShelfTitleNameAthor;

    /** スマート本棚の本棚名(年月) */
    public static String SmartShelfYearMonth;

    /** 壁紙の URLドメイン名 */
    public static String WallPaperUrlDomain;

    /** 壁紙の URLパス */
    public static String WallPaperUrlPath;

    /** 書き込みファイル格納先フォルダ */
    public static String AnnotationGraffitiDir;

    /** 書き込みファイル使用可否 */
    public static boolean IsUseGraffiti;

    /** ステータス同期の可否 */
    public static boolean LockStatusSync;

    /** 枠保存本棚作成情報 */
    public static BookShelfBackgroundData DefaultBookShelfCreateBackground;

    /** 枠保存本棚作成レイアウト */
    public static int DefaultBookShelfCreateLayout;

    /** 通常本棚作成情報 */
    public static BookShelfBackgroundData NormalBookShelfCreateBackground;

    /** 通常本棚作成レイアウト */
    public static int NormalBookShelfCreateLayout;

    /** スマート本棚作成情報 */
    public static BookShelfBackgroundData SmartBookShelfCreateBackground;

    /** スマート本棚作成レイアウト */
    public static int SmartBookShelfCreateLayout;

    /** DBログファイルパス */
    public static String LogFilePath;

    /** 削除可能ファイル種別 */
    public static int SyncDeleteFilePattern;

    /** 削除可能ディレクトリパス */
    public static String DeletePermitDir;

    /** 枠保存本棚名のテンプレート */
    public static String BookShelfNameTemplate;

    /** 通常本棚名のテンプレート */
    public static String ShelfNameTemplate;

    /** テンプレート文字列 */
    public static String TemplateString;

    /** 枠保存本棚の名前初期値 */
    public static String DefaultBookShelfName;

    /** 枠保存本棚の同期IDの初期値 */
    public static String DefaultBookShelfSyncId;

    /** 本棚:事前登録スマート本棚リスト */
    public static List<PresetSmartBookShelfInformation> PresetSmartBookShelf_LIST = null;

    /** スマート本棚の不明事項 */
    public static String SmartShelfSectionUnknown;

    /** スマート本棚の未読 */
    public static String SmartShelfSectionNotRead;

    /** スマート本棚の作者不明 */
    public static String SmartShelfSectionAuthorUnknown;

    /** スマート本棚の日付最終閲覧 */
    public static String SmartShelfSectionToday;

    /** スマート本棚の日付最終閲覧 */
    public static String SmartShelfSectionWeek;

    /** スマート本棚の日付最終閲覧 */
    public static String SmartShelfSectionMonth;

    /** デフォルト壁紙ファイル名 */
    public static String WallpaperDefaultFileName;

    /** 壁紙拡張子 */
    public static String WallpaperFileExtention;

    /** INDEX表示文字列A */
    public static String TitleIndexAlpA;
    /** INDEX表示文字列B */
    public static String TitleIndexAlpB;
    /** INDEX表示文字列C */
    public static String TitleIndexAlpC;
    /** INDEX表示文字列D */
    public static String TitleIndexAlpD;
    /** INDEX表示文字列E */
    public static String TitleIndexAlpE;
    /** INDEX表示文字列F */
    public static String TitleIndexAlpF;
    /** INDEX表示文字列G */
    public static String TitleIndexAlpG;
    /** INDEX表示文字列H */
    public static String TitleIndexAlpH;
    /** INDEX表示文字列I */
    public static String TitleIndexAlpI;
    /** INDEX表示文字列J */
    public static String TitleIndexAlpJ;
    /** INDEX表示文字列K */
    public static String TitleIndexAlpK;
    /** INDEX表示文字列L */
    public static String TitleIndexAlpL;
    /** INDEX表示文字列M */
    public static String TitleIndexAlpM;
    /** INDEX表示文字列N */
    public static String TitleIndexAlpN;
    /** INDEX表示文字列O */
    public static String TitleIndexAlpO;
    /** INDEX表示文字列P */
    public static String TitleIndexAlpP;
    /** INDEX表示文字列Q */
    public static String TitleIndexAlpQ;
    /** INDEX表示文字列R */
    public static String TitleIndexAlpR;
    /** INDEX表示文字列S */
    public static String TitleIndexAlpS;
    /** INDEX表示文字列T */
    public static String TitleIndexAlpT;
    /** INDEX表示文字列U */
    public static String TitleIndexAlpU;
    /** INDEX表示文字列V */
    public static String TitleIndexAlpV;
    /** INDEX表示文字列W */
    public static String TitleIndexAlpW;
    /** INDEX表示文字列X */
    public static String TitleIndexAlpX;
    /** INDEX表示文字列Y */
    public static String TitleIndexAlpY;
    /** INDEX表示文字列Z */
    public static String TitleIndexAlpZ;
    /** INDEX表示文字列あ */
    public static String TitleIndexKanaA;
    /** INDEX表示文字列か */
    public static String TitleIndexKanaKa;
    /** INDEX表示文字列さ */
    public static String TitleIndexKanaSa;
    /** INDEX表示文字列た */
    public static String TitleIndexKanaTa;
    /** INDEX表示文字列な */
    public static String TitleIndexKanaNa;
    /** INDEX表示文字列は */
    public static String TitleIndexKanaHa;
    /** INDEX表示文字列ま */
    public static String TitleIndexKanaMa;
    /** INDEX表示文字列や */
    public static String TitleIndexKanaYa;
    /** INDEX表示文字列ら */
    public static String TitleIndexKanaRa;
    /** INDEX表示文字列わ */
    public static String TitleIndexKanaWa;
    /** INDEX表示文字列作者 */
    public static String TitleIndexAthor;

    /** サムネイルフォルダ */
    public static String ThumbnailDirName;
    /** サムネイルキャッシュフォルダ */
    public static String ThumbnailCachesDirName;

    /** JNI・プリセットスマート本棚情報リスト      */
    public PresetSmartBookShelfInformation[] jniPresetSmartBookShelfList;


    /**
     * @brief  設定値初期化
     * @return なし
     */
    public static void DBConfigSet()
    {
        // Fills every static field below and must run before any getter is used; until then the
        // String and object fields are null, the ints are 0 and the booleans are false. Each
        // setter only assigns, so running it again overwrites all values with fresh ones.
        setThumbnailDir(StoragePaths.getThumbnailDir(0).toString());
        // The domain is just scheme + "://" + host with no trailing slash. The path is kept in its
        // own field, so whoever builds the wallpaper URL must join the two.
        setWallPaperUrlDomain(NetConfig.scheme + "://" + NetConfig.host);
        setWallPaperUrlPath(NetConfig.libraryBackgroundPath);
        setAnnotationGraffitiDir(StoragePaths.getMemberAnnotationDir().toString());
        // This also writes into NetConfig, not only into this class. It is the same folder as
        // AnnotationGraffitiDir, but with a trailing "/" that AnnotationGraffitiDir does not have,
        // so the two strings are not interchangeable.
        NetConfig.freehandDirPath = StoragePaths.getMemberAnnotationDir().toString() + "/";
        {
            // The log name is fixed from the clock when this method runs, as "dblog_" + eight date
            // digits (year, month, day) + ".txt", using the default time zone. A process that
            // stays up past midnight keeps the earlier day's name until DBConfigSet is called
            // again.
            String fileName = "dblog_" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())) + ".txt";
            // The log file sits directly in the contents folder. Only the absolute path string is
            // stored; nothing here creates the file or the folder.
            File outputFile = new File(StoragePaths.getContentsDirUnchecked(), fileName);
            setLogFilePath(outputFile.getAbsolutePath());
        }

        // 削除可能パターンを設定する
        setSyncDeleteFilePattern(1);
        // The folder where deletion is permitted is taken from AppConfig.contentsDir. The log
        // folder above comes from StoragePaths instead.
        setDeletePermitDir(AppConfig.contentsDir);
        // プリセットスマート本棚情報を設定する
        setPresetSmartBookShelf_LIST(AppConfig.smartShelves);

        // 枠保存本棚作成情報
        setDefaultBookShelfCreateBackground(AppConfig.defaultShelfBackground);
        // 枠保存本棚作成レイアウト
        setDefaultBookShelfCreateLayout(AppConfig.defaultShelfLayout);

        // 通常本棚作成情報
        setNormalBookShelfCreateBackground(AppConfig.normalShelfBackground);
        // 通常本棚作成レイアウト
        setNormalBookShelfCreateLayout(AppConfig.normalShelfLayout);

        // スマート本棚作成情報
        setSmartBookShelfCreateBackground(AppConfig.smartShelfBackground);
        // スマート本棚作成レイアウト
        setSmartBookShelfCreateLayout(AppConfig.smartShelfLayout);
        // 書き込み使用可否
        setIsUseGraffiti(AppConfig.graffiti);
        // ステータス同期の可否
        setLockStatusSync(AppConfig.lockStatusSync);

        // サムネフォルダ
        setThumbnailDirName("original/cover");
        // サムネフォルダキャッシュ
        setThumbnailCachesDirName("caches");

        // 本棚のファイル名
        setBookShelfNameTemplate(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_bookshelfnameTemplate));
        // 本棚のファイル名
        setShelfNameTemplate(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_shelfnameTemplate));
        // 本棚のテンプレート文字列
        setTemplateString("%d");
        // 枠保存本棚名
        setDefaultBookShelfName(ResourceUtils.getResources2().getString(StringResourceIds.defaultBookShelfName));
        // 枠保存本棚の同期ID初期値
        setDefaultBookShelfSyncId("1");

        // スマート本棚の表示文字列
        setSmartShelfSectionUnknown(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionUnknown));
        // スマート本棚の表示文字列
        setSmartShelfSectionNotRead(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionNotRead));
        // スマート本棚の表示文字列
        setSmartShelfSectionAuthorUnknown(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionAuthorUnknown));
        // スマート本棚の表示文字列
        setSmartShelfSectionToday(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionToday));
        // スマート本棚の表示文字列
        setSmartShelfSectionWeek(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionWeek));
        // スマート本棚の表示文字列
        setSmartShelfSectionMonth(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_sectionMonth));
        // スマート本棚の表示文字列
        setSmartShelfTitleNameAthor(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_smartShelfTitleNameAthor));
        // スマート本棚の表示文字列
        setSmartShelfYearMonth(ResourceUtils.getResources2().getString(StringResourceIds.library_dbconfig_smartShelfYearMonth));

        // デフォルト壁紙名
        setWallpaperDefaultFileName("default");
        // 壁紙拡張子
        setWallpaperFileExtention("jpg");
        // INDEX表示文字列A
        setTitleIndexAlpA("A");
        // INDEX表示文字列B
        setTitleIndexAlpB("B");
        // INDEX表示文字列C
        setTitleIndexAlpC("C");
        // INDEX表示文字列D
        setTitleIndexAlpD("D");
        // INDEX表示文字列E
        setTitleIndexAlpE("E");
        // INDEX表示文字列F
        setTitleIndexAlpF("F");
        // INDEX表示文字列G
        setTitleIndexAlpG("G");
        // INDEX表示文字列H
        setTitleIndexAlpH("H");
        // INDEX表示文字列I
        setTitleIndexAlpI("I");
        // INDEX表示文字列J
        setTitleIndexAlpJ("J");
        // INDEX表示文字列K
        setTitleIndexAlpK("K");
        // INDEX表示文字列L
        setTitleIndexAlpL("L");
        // INDEX表示文字列M
        setTitleIndexAlpM("M");
        // INDEX表示文字列N
        setTitleIndexAlpN("N");
        // INDEX表示文字列O
        setTitleIndexAlpO("O");
        // INDEX表示文字列P
        setTitleIndexAlpP("P");
        // INDEX表示文字列Q
        setTitleIndexAlpQ("Q");
        // INDEX表示文字列R
        setTitleIndexAlpR("R");
        // INDEX表示文字列S
        setTitleIndexAlpS("S");
        // INDEX表示文字列T
        setTitleIndexAlpT("T");
        // INDEX表示文字列U
        setTitleIndexAlpU("U");
        // INDEX表示文字列V
        setTitleIndexAlpV("V");
        // INDEX表示文字列W
        setTitleIndexAlpW("W");
        // INDEX表示文字列X
        setTitleIndexAlpX("X");
        // INDEX表示文字列Y
        setTitleIndexAlpY("Y");
        // INDEX表示文字列Z
        setTitleIndexAlpZ("Z");
        // INDEX表示文字列あ/ア
        setTitleIndexKanaA("あ");
        // INDEX表示文字列か/カ
        setTitleIndexKanaKa("か");
        // INDEX表示文字列さ/サ
        setTitleIndexKanaSa("さ");
        // INDEX表示文字列た/タ
        setTitleIndexKanaTa("た");
        // INDEX表示文字列な/ナ
        setTitleIndexKanaNa("な");
        // INDEX表示文字列は/ハ
        setTitleIndexKanaHa("は");
        // INDEX表示文字列ま/マ
        setTitleIndexKanaMa("ま");
        // INDEX表示文字列や/ヤ
        setTitleIndexKanaYa("や");
        // INDEX表示文字列ら/ラ
        setTitleIndexKanaRa("ら");
        // INDEX表示文字列わ/ワ
        setTitleIndexKanaWa("わ");
        // INDEX表示文字列作者
        setTitleIndexAthor("*");

    }

    /**
     * @brief ANNOTATGRAFFITI_DIRゲッター
     * @param なし
     * @return ANNOTATGRAFFITI_DIR
     */
    public String getAnnotationGraffitiDir()
    {
        // All getters below are instance methods but read static fields, so every DBConfig
        // instance returns the same values. A static setter call is seen by all of them at once.
        return AnnotationGraffitiDir;
    }

    /**
     * @brief BOOKSHELFNAMETEMPLATEゲッター
     * @param なし
     * @return BookShelfNameTemplate
     */
    public String getBookShelfNameTemplate()
    {
        return BookShelfNameTemplate;
    }

    /**
     * @brief DEFAULTBOOKSHELFCREATEBACKGROUNDゲッター
     * @param なし
     * @return DefaultBookShelfCreateBackground
     */
    public BookShelfBackgroundData getDefaultBookShelfCreateBackground()
    {
        return DefaultBookShelfCreateBackground;
    }

    /**
     * @brief DEFAULTBOOKSHELFCREATELAYOUTゲッター
     * @param なし
     * @return DefaultBookShelfCreateLayout
     */
    public int getDefaultBookShelfCreateLayout()
    {
        return DefaultBookShelfCreateLayout;
    }

    /**
     * @brief DEFAULTBOOKSHELFNAMEゲッター
     * @param なし
     * @return DefaultBookShelfName
     */
    public String getDefaultBookShelfName()
    {
        return DefaultBookShelfName;
    }

    /**
     * @brief DEFAULTBOOKSHELFSYNCIDゲッター
     * @param なし
     * @return DefaultBookShelfSyncId
     */
    public String getDefaultBookShelfSyncId()
    {
        return DefaultBookShelfSyncId;
    }

    /**
     * @brief DELETEPERMITDIRゲッター
     * @param なし
     * @return DeletePermitDir
     */
    public String getDeletePermitDir()
    {
        return DeletePermitDir;
    }

    /**
     * @brief ISUSEGRAFFITIゲッター
     * @param なし
     * @return IsUseGraffiti
     */
    public boolean getIsUseGraffiti()
    {
        return IsUseGraffiti;
    }

    /**
     * @brief JniPresetSmartBookShelfListゲッター
     * @param なし
     * @return jniPresetSmartBookShelfList
     */
    public PresetSmartBookShelfInformation[] getJniPresetSmartBookShelfList()
    {
        // The static preset list wins whenever it is non-null and has at least one entry.
        // Otherwise the instance field is returned, which stays null unless
        // setJniPresetSmartBookShelfList was called on this instance.
        if (PresetSmartBookShelf_LIST != null && PresetSmartBookShelf_LIST.size() > 0) {
            List<PresetSmartBookShelfInformation> list = PresetSmartBookShelf_LIST;
            // A new array is built on every call, sized to the list, e.g. 3 entries give a
            // length-3 array. Writing into the returned array leaves the list unchanged, but the
            // elements are the same objects the list holds.
            PresetSmartBookShelfInformation[] array = list.toArray(new PresetSmartBookShelfInformation[list.size()]);
            return array;
        }
        // An empty static list falls through to here, just as a null one does, so an empty preset
        // list never produces an empty array from this path.
        return this.jniPresetSmartBookShelfList;
    }

    /**
     * @brief LockStatusSyncゲッター
     * @param なし
     * @return LockStatusSync
     */
    public boolean getLockStatusSync()
    {
        return LockStatusSync;
    }

    /**
     * @brief LOGFILEPATHゲッター
     * @param なし
     * @return LogFilePath
     */
    public String getLogFilePath()
    {
        return LogFilePath;
    }

    /**
     * @brief NORMALBOOKSHELFCREATEBACKGROUNDゲッター
     * @param なし
     * @return NormalBookShelfCreateBackground
     */
    public BookShelfBackgroundData getNormalBookShelfCreateBackground()
    {
        return NormalBookShelfCreateBackground;
    }

    /**
     * @brief NORMALBOOKSHELFCREATELAYOUTゲッター
     * @param なし
     * @return NormalBookShelfCreateLayout
     */
    public int getNormalBookShelfCreateLayout()
    {
        return NormalBookShelfCreateLayout;
    }

    /**
     * @brief PresetSmartBookShelf_LISTゲッター
     * @param なし
     * @return PresetSmartBookShelf_LIST
     */
    public List<PresetSmartBookShelfInformation> getPresetSmartBookShelf_LIST()
    {
        // Returns the stored list reference itself, so changes made through it reach the static
        // field everyone reads.
        return PresetSmartBookShelf_LIST;
    }

    /**
     * @brief SHELFNAMETEMPLATEゲッター
     * @param なし
     * @return ShelfNameTemplate
     */
    public String getShelfNameTemplate()
    {
        return ShelfNameTemplate;
    }

    /**
     * @brief SMARTBOOKSHELFCREATEBACKGROUNDゲッター
     * @param なし
     * @return SmartBookShelfCreateBackground
     */
    public BookShelfBackgroundData getSmartBookShelfCreateBackground()
    {
        return SmartBookShelfCreateBackground;
    }

    /**
     * @brief SMARTBOOKSHELFCREATELAYOUTゲッター
     * @param なし
     * @return SmartBookShelfCreateLayout
     */
    public int getSmartBookShelfCreateLayout()
    {
        return SmartBookShelfCreateLayout;
    }

    /**
     * @brief SMARTSHELFSECTIONAUTHORUNKNOWNゲッター
     * @param なし
     * @return SmartShelfSectionAuthorUnknown
     */
    public String getSmartShelfSectionAuthorUnknown()
    {
        return SmartShelfSectionAuthorUnknown;
    }

    /**
     * @brief SMARTSHELFSECTIONMONTHゲッター
     * @param なし
     * @return SmartShelfSectionMonth
     */
    public String getSmartShelfSectionMonth()
    {
        return SmartShelfSectionMonth;
    }

    /**
     * @brief SMARTSHELFSECTIONNOTREADゲッター
     * @param なし
     * @return SmartShelfSectionNotRead
     */
    public String getSmartShelfSectionNotRead()
    {
        return SmartShelfSectionNotRead;
    }

    /**
     * @brief SmartShelfSectionTodayゲッター
     * @param なし
     * @return SmartShelfSectionToday
     */
    public String getSmartShelfSectionToday()
    {
        return SmartShelfSectionToday;
    }

    /**
     * @brief SMARTSHELFSECTIONUNKNOWNゲッター
     * @param なし
     * @return SmartShelfSectionUnknown
     */
    public String getSmartShelfSectionUnknown()
    {
        return SmartShelfSectionUnknown;
    }

    /**
     * @brief SmartShelfSectionWeekゲッター
     * @param なし
     * @return SmartShelfSectionWeek
     */
    public String getSmartShelfSectionWeek()
    {
        return SmartShelfSectionWeek;
    }

    /**
     * @brief SMARTSHELFTITLENAMEATHORゲッター
     * @param なし
     * @return SmartShelfTitleNameAthor
     */
    public String getSmartShelfTitleNameAthor()
    {
        return SmartShelfTitleNameAthor;
    }

    /**
     * @brief SMARTSHELFYEARMONTHゲッター
     * @param なし
     * @return SmartShelfYearMonth
     */
    public String getSmartShelfYearMonth()
    {
        return SmartShelfYearMonth;
    }

    /**
     * @brief SYNCDELETEFILEPATTERNゲッター
     * @param なし
     * @return SyncDeleteFilePattern
     */
    public int getSyncDeleteFilePattern()
    {
        return SyncDeleteFilePattern;
    }

    /**
     * @brief TEMPLATESTRINGゲッター
     * @param なし
     * @return TemplateString
     */
    public String getTemplateString()
    {
        return TemplateString;
    }

    /**
     * @brief THUMBNAILCACHESDIRゲッター
     * @param なし
     * @return ThumbnailCachesDirName
     */
    public String getThumbnailCachesDirName()
    {
        return ThumbnailCachesDirName;
    }

    /**
     * @brief THUMBNAILDIRゲッター
     * @param なし
     * @return ThumbnailDir
     */
    public String getThumbnailDir()
    {
        return ThumbnailDir;
    }

    /**
     * @brief THUMBNAILDIRNAMEゲッター
     * @param なし
     * @return ThumbnailDirName
     */
    public String getThumbnailDirName()
    {
        return ThumbnailDirName;
    }

    /**
     * @brief TitleIndexAlpAゲッター
     * @param なし
     * @return TitleIndexAlpA
     */
    public String getTitleIndexAlpA()
    {
        return TitleIndexAlpA;
    }

    /**
     * @brief TitleIndexAlpBゲッター
     * @param なし
     * @return TitleIndexAlpB
     */
    public String getTitleIndexAlpB()
    {
        return TitleIndexAlpB;
    }

    /**
     * @brief TitleIndexAlpCゲッター
     * @param なし
     * @return TitleIndexAlpC
     */
    public String getTitleIndexAlpC()
    {
        return TitleIndexAlpC;
    }

    /**
     * @brief TitleIndexAlpDゲッター
     * @param なし
     * @return TitleIndexAlpD
     */
    public String getTitleIndexAlpD()
    {
        return TitleIndexAlpD;
    }

    /**
     * @brief TitleIndexAlpEゲッター
     * @param なし
     * @return TitleIndexAlpE
     */
    public String getTitleIndexAlpE()
    {
        return TitleIndexAlpE;
    }

    /**
     * @brief TitleIndexAlpFゲッター
     * @param なし
     * @return TitleIndexAlpF
     */
    public String getTitleIndexAlpF()
    {
        return TitleIndexAlpF;
    }

    /**
     * @brief TitleIndexAlpGゲッター
     * @param なし
     * @return TitleIndexAlpG
     */
    public String getTitleIndexAlpG()
    {
        return TitleIndexAlpG;
    }

    /**
     * @brief TitleIndexAlpHゲッター
     * @param なし
     * @return TitleIndexAlpH
     */
    public String getTitleIndexAlpH()
    {
        return TitleIndexAlpH;
    }

    /**
     * @brief TitleIndexAlpIゲッター
     * @param なし
     * @return TitleIndexAlpI
     */
    public String getTitleIndexAlpI()
    {
        return TitleIndexAlpI;
    }

    /**
     * @brief TitleIndexAlpJゲッター
     * @param なし
     * @return TitleIndexAlpJ
     */
    public String getTitleIndexAlpJ()
    {
        return TitleIndexAlpJ;
    }

    /**
     * @brief TitleIndexAlpKゲッター
     * @param なし
     * @return TitleIndexAlpK
     */
    public String getTitleIndexAlpK()
    {
        return TitleIndexAlpK;
    }

    /**
     * @brief TitleIndexAlpLゲッター
     * @param なし
     * @return TitleIndexAlpL
     */
    public String getTitleIndexAlpL()
    {
        return TitleIndexAlpL;
    }

    /**
     * @brief TitleIndexAlpMゲッター
     * @param なし
     * @return TitleIndexAlpM
     */
    public String getTitleIndexAlpM()
    {
        return TitleIndexAlpM;
    }

    /**
     * @brief TitleIndexAlpNゲッター
     * @param なし
     * @return TitleIndexAlpN
     */
    public String getTitleIndexAlpN()
    {
        return TitleIndexAlpN;
    }

    /**
     * @brief TitleIndexAlpOゲッター
     * @param なし
     * @return TitleIndexAlpO
     */
    public String getTitleIndexAlpO()
    {
        return TitleIndexAlpO;
    }

    /**
     * @brief TitleIndexAlpPゲッター
     * @param なし
     * @return TitleIndexAlpP
     */
    public String getTitleIndexAlpP()
    {
        return TitleIndexAlpP;
    }

    /**
     * @brief TitleIndexAlpQゲッター
     * @param なし
     * @return TitleIndexAlpQ
     */
    public String getTitleIndexAlpQ()
    {
        return TitleIndexAlpQ;
    }

    /**
     * @brief TitleIndexAlpRゲッター
     * @param なし
     * @return TitleIndexAlpR
     */
    public String getTitleIndexAlpR()
    {
        return TitleIndexAlpR;
    }

    /**
     * @brief TitleIndexAlpSゲッター
     * @param なし
     * @return TitleIndexAlpS
     */
    public String getTitleIndexAlpS()
    {
        return TitleIndexAlpS;
    }

    /**
     * @brief TitleIndexAlpTゲッター
     * @param なし
     * @return TitleIndexAlpT
     */
    public String getTitleIndexAlpT()
    {
        return TitleIndexAlpT;
    }

    /**
     * @brief TitleIndexAlpUゲッター
     * @param なし
     * @return TitleIndexAlpU
     */
    public String getTitleIndexAlpU()
    {
        return TitleIndexAlpU;
    }

    /**
     * @brief TitleIndexAlpVゲッター
     * @param なし
     * @return TitleIndexAlpV
     */
    public String getTitleIndexAlpV()
    {
        return TitleIndexAlpV;
    }

    /**
     * @brief TitleIndexAlpWゲッター
     * @param なし
     * @return TitleIndexAlpW
     */
    public String getTitleIndexAlpW()
    {
        return TitleIndexAlpW;
    }

    /**
     * @brief TitleIndexAlpXゲッター
     * @param なし
     * @return TitleIndexAlpX
     */
    public String getTitleIndexAlpX()
    {
        return TitleIndexAlpX;
    }

    /**
     * @brief TitleIndexAlpYゲッター
     * @param なし
     * @return TitleIndexAlpY
     */
    public String getTitleIndexAlpY()
    {
        return TitleIndexAlpY;
    }

    /**
     * @brief TitleIndexAlpZゲッター
     * @param なし
     * @return TitleIndexAlpZ
     */
    public String getTitleIndexAlpZ()
    {
        return TitleIndexAlpZ;
    }

    /**
     * @brief TitleIndexAthorゲッター
     * @param なし
     * @return TitleIndexAthor
     */
    public String getTitleIndexAthor()
    {
        return TitleIndexAthor;
    }

    /**
     * @brief TitleIndexKanaAゲッター
     * @param なし
     * @return TitleIndexKanaA
     */
    public String getTitleIndexKanaA()
    {
        return TitleIndexKanaA;
    }

    /**
     * @brief TitleIndexKanaHaゲッター
     * @param なし
     * @return TitleIndexKanaHa
     */
    public String getTitleIndexKanaHa()
    {
        return TitleIndexKanaHa;
    }

    /**
     * @brief TitleIndexKanaKaゲッター
     * @param なし
     * @return TitleIndexKanaKa
     */
    public String getTitleIndexKanaKa()
    {
        return TitleIndexKanaKa;
    }

    /**
     * @brief TitleIndexKanaMaゲッター
     * @param なし
     * @return TitleIndexKanaMa
     */
    public String getTitleIndexKanaMa()
    {
        return TitleIndexKanaMa;
    }

    /**
     * @brief TitleIndexKanaNaゲッター
     * @param なし
     * @return TitleIndexKanaNa
     */
    public String getTitleIndexKanaNa()
    {
        return TitleIndexKanaNa;
    }

    /**
     * @brief TitleIndexKanaRaゲッター
     * @param なし
     * @return TitleIndexKanaRa
     */
    public String getTitleIndexKanaRa()
    {
        return TitleIndexKanaRa;
    }

    /**
     * @brief TitleIndexKanaSaゲッター
     * @param なし
     * @return TitleIndexKanaSa
     */
    public String getTitleIndexKanaSa()
    {
        return TitleIndexKanaSa;
    }

    /**
     * @brief TitleIndexKanaTaゲッター
     * @param なし
     * @return TitleIndexKanaTa
     */
    public String getTitleIndexKanaTa()
    {
        return TitleIndexKanaTa;
    }

    /**
     * @brief TitleIndexKanaWaゲッター
     * @param なし
     * @return TitleIndexKanaWa
     */
    public String getTitleIndexKanaWa()
    {
        return TitleIndexKanaWa;
    }

    /**
     * @brief TitleIndexKanaYaゲッター
     * @param なし
     * @return TitleIndexKanaYa
     */
    public String getTitleIndexKanaYa()
    {
        return TitleIndexKanaYa;
    }

    /**
     * @brief WALLPAPERURLDOMAINゲッター
     * @param なし
     * @return WallPaperUrlDomain
     */
    public String getWallPaperUrlDomain()
    {
        return WallPaperUrlDomain;
    }

    /**
     * @brief WALLPAPERURLPATHゲッター
     * @param なし
     * @return WallPaperUrlPath
     */
    public String getWallPaperUrlPath()
    {
        return WallPaperUrlPath;
    }

    /**
     * @brief WallpaperDefaultFileNameゲッター
     * @param なし
     * @return WallpaperDefaultFileName
     */
    public String getWallpaperDefaultFileName()
    {
        return WallpaperDefaultFileName;
    }

    /**
     * @brief WallpaperFileExtentionゲッター
     * @param なし
     * @return WallpaperFileExtention
     */
    public String getWallpaperFileExtention()
    {
        return WallpaperFileExtention;
    }



    /**
     * @brief JniPresetSmartBookShelfListセッター
     * @param jniPresetSmartBookShelfList	セットする値
     * @return なし
     */
    public void setJniPresetSmartBookShelfList(PresetSmartBookShelfInformation[] jniPresetSmartBookShelfList)
    {
        // Only this instance's fallback array changes. It is returned only while the static preset
        // list is null or empty.
        this.jniPresetSmartBookShelfList = jniPresetSmartBookShelfList;
    }

    /**
     * @brief ANNOTATGRAFFITI_DIR セッター
     * @param AnnotationGraffitiDir			ANNOTATGRAFFITI_DIR
     * @return なし
     */
    public static void setAnnotationGraffitiDir(String AnnotationGraffitiDir)
    {
        // The stored path has no trailing separator, unlike NetConfig.freehandDirPath, which
        // DBConfigSet sets from the same folder.
        DBConfig.AnnotationGraffitiDir = AnnotationGraffitiDir;
    }

    /**
     * @brief BOOKSHELFNAMETEMPLATE セッター
     * @param BookShelfNameTemplate			BOOKSHELFNAMETEMPLATE
     * @return なし
     */
    public static void setBookShelfNameTemplate(String BookShelfNameTemplate)
    {
        // DBConfigSet reads this from a string resource once. A change in resources is not picked
        // up until DBConfigSet runs again, and the same holds for the other resource-backed
        // fields.
        DBConfig.BookShelfNameTemplate = BookShelfNameTemplate;
    }

    /**
     * @brief DEFAULTBOOKSHELFCREATEBACKGROUND セッター
     * @param DefaultBookShelfCreateBackground			DEFAULTBOOKSHELFCREATEBACKGROUND
     * @return なし
     */
    public static void setDefaultBookShelfCreateBackground(BookShelfBackgroundData DefaultBookShelfCreateBackground)
    {
        DBConfig.DefaultBookShelfCreateBackground = DefaultBookShelfCreateBackground;
    }

    /**
     * @brief DEFAULTBOOKSHELFCREATELAYOUT セッター
     * @param DefaultBookShelfCreateLayout			DEFAULTBOOKSHELFCREATELAYOUT
     * @return なし
     */
    public static void setDefaultBookShelfCreateLayout(int DefaultBookShelfCreateLayout)
    {
        DBConfig.DefaultBookShelfCreateLayout = DefaultBookShelfCreateLayout;
    }

    /**
     * @brief DEFAULTBOOKSHELFNAME セッター
     * @param DefaultBookShelfName			DEFAULTBOOKSHELFNAME
     * @return なし
     */
    public static void setDefaultBookShelfName(String DefaultBookShelfName)
    {
        DBConfig.DefaultBookShelfName = DefaultBookShelfName;
    }

    /**
     * @brief DEFAULTBOOKSHELFSYNCID セッター
     * @param DefaultBookShelfSyncId			DEFAULTBOOKSHELFSYNCID
     * @return なし
     */
    public static void setDefaultBookShelfSyncId(String DefaultBookShelfSyncId)
    {
        // DBConfigSet stores the initial sync ID as the String "1", not as a number, so
        // comparisons against it must be string comparisons.
        DBConfig.DefaultBookShelfSyncId = DefaultBookShelfSyncId;
    }

    /**
     * @brief DELETEPERMITDIR セッター
     * @param DeletePermitDir			DELETEPERMITDIR
     * @return なし
     */
    public static void setDeletePermitDir(String DeletePermitDir)
    {
        DBConfig.DeletePermitDir = DeletePermitDir;
    }

    /**
     * @brief ISUSEGRAFFITI セッター
     * @param IsUseGraffiti			ISUSEGRAFFITI
     * @return なし
     */
    public static void setIsUseGraffiti(boolean IsUseGraffiti)
    {
        DBConfig.IsUseGraffiti = IsUseGraffiti;
    }

    /**
     * @brief LockStatusSync セッター
     * @param LockStatusSync			LockStatusSync
     * @return なし
     */
    public static void setLockStatusSync(boolean LockStatusSync)
    {
        DBConfig.LockStatusSync = LockStatusSync;
    }

    /**
     * @brief ログファイルパス セッター
     * @param LogFilePath			LOGFILEPATH
     * @return なし
     */
    public static void setLogFilePath(String LogFilePath)
    {
        // DBConfigSet passes an absolute path whose file name embeds the date of the call.
        DBConfig.LogFilePath = LogFilePath;
    }

    /**
     * @brief NORMALBOOKSHELFCREATEBACKGROUND セッター
     * @param NormalBookShelfCreateBackground			NORMALBOOKSHELFCREATEBACKGROUND
     * @return なし
     */
    public static void setNormalBookShelfCreateBackground(
            BookShelfBackgroundData NormalBookShelfCreateBackground)
    {
        DBConfig.NormalBookShelfCreateBackground = NormalBookShelfCreateBackground;
    }

    /**
     * @brief NORMALBOOKSHELFCREATELAYOUT セッター
     * @param NormalBookShelfCreateLayout			NORMALBOOKSHELFCREATELAYOUT
     * @return なし
     */
    public static void setNormalBookShelfCreateLayout(int NormalBookShelfCreateLayout)
    {
        DBConfig.NormalBookShelfCreateLayout = NormalBookShelfCreateLayout;
    }

    /**
     * @brief プリセットスマート本棚情報リスト セッター
     * @param PresetSmartBookShelf_LIST			プリセットスマート本棚情報リスト
     * @return なし
     */
    public static void setPresetSmartBookShelf_LIST(List<PresetSmartBookShelfInformation> PresetSmartBookShelf_LIST)
    {
        // The reference is stored as given, with no copy and no null check. DBConfigSet passes
        // AppConfig.smartShelves, so both names point at the same list.
        DBConfig.PresetSmartBookShelf_LIST = PresetSmartBookShelf_LIST;
    }

    /**
     * @brief SHELFNAMETEMPLATE セッター
     * @param ShelfNameTemplate			SHELFNAMETEMPLATE
     * @return なし
     */
    public static void setShelfNameTemplate(String ShelfNameTemplate)
    {
        DBConfig.ShelfNameTemplate = ShelfNameTemplate;
    }

    /**
     * @brief SMARTBOOKSHELFCREATEBACKGROUND セッター
     * @param SmartBookShelfCreateBackground			SMARTBOOKSHELFCREATEBACKGROUND
     * @return なし
     */
    public static void setSmartBookShelfCreateBackground(
            BookShelfBackgroundData SmartBookShelfCreateBackground)
    {
        DBConfig.SmartBookShelfCreateBackground = SmartBookShelfCreateBackground;
    }

    /**
     * @brief SMARTBOOKSHELFCREATELAYOUT セッター
     * @param SmartBookShelfCreateLayout			SMARTBOOKSHELFCREATELAYOUT
     * @return なし
     */
    public static void setSmartBookShelfCreateLayout(int SmartBookShelfCreateLayout)
    {
        DBConfig.SmartBookShelfCreateLayout = SmartBookShelfCreateLayout;
    }

    /**
     * @brief SMARTSHELFSECTIONAUTHORUNKNOWN セッター
     * @param SmartShelfSectionAuthorUnknown			SMARTSHELFSECTIONAUTHORUNKNOWN
     * @return なし
     */
    public static void setSmartShelfSectionAuthorUnknown(String SmartShelfSectionAuthorUnknown)
    {
        DBConfig.SmartShelfSectionAuthorUnknown = SmartShelfSectionAuthorUnknown;
    }

    /**
     * @brief SMARTSHELFSECTIONMONTH セッター
     * @param SmartShelfSectionMonth			SMARTSHELFSECTIONMONTH
     * @return なし
     */
    public static void setSmartShelfSectionMonth(String SmartShelfSectionMonth)
    {
        DBConfig.SmartShelfSectionMonth = SmartShelfSectionMonth;
    }

    /**
     * @brief SMARTSHELFSECTIONNOTREAD セッター
     * @param SmartShelfSectionNotRead			SMARTSHELFSECTIONNOTREAD
     * @return なし
     */
    public static void setSmartShelfSectionNotRead(String SmartShelfSectionNotRead)
    {
        DBConfig.SmartShelfSectionNotRead = SmartShelfSectionNotRead;
    }

    /**
     * @brief SmartShelfSectionToday セッター
     * @param SmartShelfSectionToday			SMARTSHELFSECTIONTODAY
     * @return なし
     */
    public static void setSmartShelfSectionToday(String SmartShelfSectionToday)
    {
        DBConfig.SmartShelfSectionToday = SmartShelfSectionToday;
    }

    /**
     * @brief SMARTSHELFSECTIONUNKNOWN セッター
     * @param SmartShelfSectionUnknown			SMARTSHELFSECTIONUNKNOWN
     * @return なし
     */
    public static void setSmartShelfSectionUnknown(String SmartShelfSectionUnknown)
    {
        DBConfig.SmartShelfSectionUnknown = SmartShelfSectionUnknown;
    }

    /**
     * @brief SmartShelfSectionWeek セッター
     * @param SmartShelfSectionWeek			SMARTSHELFSECTIONWEEK
     * @return なし
     */
    public static void setSmartShelfSectionWeek(String SmartShelfSectionWeek)
    {
        DBConfig.SmartShelfSectionWeek = SmartShelfSectionWeek;
    }

    /**
     * @brief SMARTSHELFTITLENAMEATHOR セッター
     * @param SmartShelfTitleNameAthor			SMARTSHELFTITLENAMEATHOR
     * @return なし
     */
    public static void setSmartShelfTitleNameAthor(String SmartShelfTitleNameAthor)
    {
        DBConfig.SmartShelfTitleNameAthor = SmartShelfTitleNameAthor;
    }

    /**
     * @brief SMARTSHELFYEARMONTH セッター
     * @param SmartShelfYearMonth			SMARTSHELFYEARMONTH
     * @return なし
     */
    public static void setSmartShelfYearMonth(String SmartShelfYearMonth)
    {
        DBConfig.SmartShelfYearMonth = SmartShelfYearMonth;
    }

    /**
     * @brief 削除可能ファイル種別 セッター
     * @param SyncDeleteFilePattern		SYNCDELETEFILEPATTERN
     * @return なし
     */
    public static void setSyncDeleteFilePattern(int SyncDeleteFilePattern)
    {
        // The value is stored as is with no range check. DBConfigSet always passes 1.
        DBConfig.SyncDeleteFilePattern = SyncDeleteFilePattern;
    }

    /**
     * @brief テンプレート文字列 セッター
     * @param TemplateString	TEMPLATESTRING
     * @return なし
     */
    public static void setTemplateString(String TemplateString)
    {
        // DBConfigSet passes "%d", a format specifier for one integer; formatting 3 with it gives
        // "3".
        DBConfig.TemplateString = TemplateString;
    }

    /**
     * @brief ThumbnailCachesDir セッター
     * @param ThumbnailCachesDirName	THUMBNAILCACHESDIR
     * @return なし
     */
    public static void setThumbnailCachesDirName(String ThumbnailCachesDirName)
    {
        DBConfig.ThumbnailCachesDirName = ThumbnailCachesDirName;
    }

    /**
     * @brief ThumbnailDir セッター
     * @param ThumbnailDir	THUMBNAILDIR
     * @return なし
     */
    public static void setThumbnailDir(String ThumbnailDir)
    {
        DBConfig.ThumbnailDir = ThumbnailDir;
    }

    /**
     * @brief ThumbnailDirName セッター
     * @param ThumbnailDirName	THUMBNAILDIRNAME
     * @return なし
     */
    public static void setThumbnailDirName(String ThumbnailDirName)
    {
        // DBConfigSet passes "original/cover", which holds a separator. It is a two-level relative
        // path, not a single folder name.
        DBConfig.ThumbnailDirName = ThumbnailDirName;
    }

    /**
     * @brief TitleIndexAlpA セッター
     * @param TitleIndexAlpA	TitleIndexAlpA
     * @return なし
     */
    public static void setTitleIndexAlpA(String TitleIndexAlpA)
    {
        DBConfig.TitleIndexAlpA = TitleIndexAlpA;
    }

    /**
     * @brief TitleIndexAlpB セッター
     * @param TitleIndexAlpB	TitleIndexAlpB
     * @return なし
     */
    public static void setTitleIndexAlpB(String TitleIndexAlpB)
    {
        DBConfig.TitleIndexAlpB = TitleIndexAlpB;
    }

    /**
     * @brief TitleIndexAlpC セッター
     * @param TitleIndexAlpC	TitleIndexAlpC
     * @return なし
     */
    public static void setTitleIndexAlpC(String TitleIndexAlpC)
    {
        DBConfig.TitleIndexAlpC = TitleIndexAlpC;
    }

    /**
     * @brief TitleIndexAlpD セッター
     * @param TitleIndexAlpD	TitleIndexAlpD
     * @return なし
     */
    public static void setTitleIndexAlpD(String TitleIndexAlpD)
    {
        DBConfig.TitleIndexAlpD = TitleIndexAlpD;
    }

    /**
     * @brief TitleIndexAlpE セッター
     * @param TitleIndexAlpE	TitleIndexAlpE
     * @return なし
     */
    public static void setTitleIndexAlpE(String TitleIndexAlpE)
    {
        DBConfig.TitleIndexAlpE = TitleIndexAlpE;
    }

    /**
     * @brief TitleIndexAlpF セッター
     * @param TitleIndexAlpF	TitleIndexAlpF
     * @return なし
     */
    public static void setTitleIndexAlpF(String TitleIndexAlpF)
    {
        DBConfig.TitleIndexAlpF = TitleIndexAlpF;
    }

    /**
     * @brief TitleIndexAlpG セッター
     * @param TitleIndexAlpG	TitleIndexAlpG
     * @return なし
     */
    public static void setTitleIndexAlpG(String TitleIndexAlpG)
    {
        DBConfig.TitleIndexAlpG = TitleIndexAlpG;
    }

    /**
     * @brief TitleIndexAlpH セッター
     * @param TitleIndexAlpH	TitleIndexAlpH
     * @return なし
     */
    public static void setTitleIndexAlpH(String TitleIndexAlpH)
    {
        DBConfig.TitleIndexAlpH = TitleIndexAlpH;
    }

    /**
     * @brief TitleIndexAlpI セッター
     * @param TitleIndexAlpI	TitleIndexAlpI
     * @return なし
     */
    public static void setTitleIndexAlpI(String TitleIndexAlpI)
    {
        DBConfig.TitleIndexAlpI = TitleIndexAlpI;
    }

    /**
     * @brief TitleIndexAlpJ セッター
     * @param TitleIndexAlpJ	TitleIndexAlpJ
     * @return なし
     */
    public static void setTitleIndexAlpJ(String TitleIndexAlpJ)
    {
        DBConfig.TitleIndexAlpJ = TitleIndexAlpJ;
    }

    /**
     * @brief TitleIndexAlpK セッター
     * @param TitleIndexAlpK	TitleIndexAlpK
     * @return なし
     */
    public static void setTitleIndexAlpK(String TitleIndexAlpK)
    {
        DBConfig.TitleIndexAlpK = TitleIndexAlpK;
    }

    /**
     * @brief TitleIndexAlpL セッター
     * @param TitleIndexAlpL	TitleIndexAlpL
     * @return なし
     */
    public static void setTitleIndexAlpL(String TitleIndexAlpL)
    {
        DBConfig.TitleIndexAlpL = TitleIndexAlpL;
    }

    /**
     * @brief TitleIndexAlpM セッター
     * @param TitleIndexAlpM	TitleIndexAlpM
     * @return なし
     */
    public static void setTitleIndexAlpM(String TitleIndexAlpM)
    {
        DBConfig.TitleIndexAlpM = TitleIndexAlpM;
    }

    /**
     * @brief TitleIndexAlpN セッター
     * @param TitleIndexAlpN	TitleIndexAlpN
     * @return なし
     */
    public static void setTitleIndexAlpN(String TitleIndexAlpN)
    {
        DBConfig.TitleIndexAlpN = TitleIndexAlpN;
    }

    /**
     * @brief TitleIndexAlpO セッター
     * @param TitleIndexAlpO	TitleIndexAlpO
     * @return なし
     */
    public static void setTitleIndexAlpO(String TitleIndexAlpO)
    {
        DBConfig.TitleIndexAlpO = TitleIndexAlpO;
    }

    /**
     * @brief TitleIndexAlpP セッター
     * @param TitleIndexAlpP	TitleIndexAlpP
     * @return なし
     */
    public static void setTitleIndexAlpP(String TitleIndexAlpP)
    {
        DBConfig.TitleIndexAlpP = TitleIndexAlpP;
    }

    /**
     * @brief TitleIndexAlpQ セッター
     * @param TitleIndexAlpQ	TitleIndexAlpQ
     * @return なし
     */
    public static void setTitleIndexAlpQ(String TitleIndexAlpQ)
    {
        DBConfig.TitleIndexAlpQ = TitleIndexAlpQ;
    }

    /**
     * @brief TitleIndexAlpR セッター
     * @param TitleIndexAlpR	TitleIndexAlpR
     * @return なし
     */
    public static void setTitleIndexAlpR(String TitleIndexAlpR)
    {
        DBConfig.TitleIndexAlpR = TitleIndexAlpR;
    }

    /**
     * @brief TitleIndexAlpS セッター
     * @param TitleIndexAlpS	TitleIndexAlpS
     * @return なし
     */
    public static void setTitleIndexAlpS(String TitleIndexAlpS)
    {
        DBConfig.TitleIndexAlpS = TitleIndexAlpS;
    }

    /**
     * @brief TitleIndexAlpT セッター
     * @param TitleIndexAlpT	TitleIndexAlpT
     * @return なし
     */
    public static void setTitleIndexAlpT(String TitleIndexAlpT)
    {
        DBConfig.TitleIndexAlpT = TitleIndexAlpT;
    }

    /**
     * @brief TitleIndexAlpU セッター
     * @param TitleIndexAlpU	TitleIndexAlpU
     * @return なし
     */
    public static void setTitleIndexAlpU(String TitleIndexAlpU)
    {
        DBConfig.TitleIndexAlpU = TitleIndexAlpU;
    }

    /**
     * @brief TitleIndexAlpV セッター
     * @param TitleIndexAlpV	TitleIndexAlpV
     * @return なし
     */
    public static void setTitleIndexAlpV(String TitleIndexAlpV)
    {
        DBConfig.TitleIndexAlpV = TitleIndexAlpV;
    }

    /**
     * @brief TitleIndexAlpW セッター
     * @param TitleIndexAlpW	TitleIndexAlpW
     * @return なし
     */
    public static void setTitleIndexAlpW(String TitleIndexAlpW)
    {
        DBConfig.TitleIndexAlpW = TitleIndexAlpW;
    }

    /**
     * @brief TitleIndexAlpX セッター
     * @param TitleIndexAlpX	TitleIndexAlpX
     * @return なし
     */
    public static void setTitleIndexAlpX(String TitleIndexAlpX)
    {
        DBConfig.TitleIndexAlpX = TitleIndexAlpX;
    }

    /**
     * @brief TitleIndexAlpY セッター
     * @param TitleIndexAlpY	TitleIndexAlpY
     * @return なし
     */
    public static void setTitleIndexAlpY(String TitleIndexAlpY)
    {
        DBConfig.TitleIndexAlpY = TitleIndexAlpY;
    }

    /**
     * @brief TitleIndexAlpZ セッター
     * @param TitleIndexAlpZ	TitleIndexAlpZ
     * @return なし
     */
    public static void setTitleIndexAlpZ(String TitleIndexAlpZ)
    {
        DBConfig.TitleIndexAlpZ = TitleIndexAlpZ;
    }

    /**
     * @brief TitleIndexAthor セッター
     * @param TitleIndexAthor	TitleIndexAthor
     * @return なし
     */
    public static void setTitleIndexAthor(String TitleIndexAthor)
    {
        // DBConfigSet stores "*" here, a symbol rather than a letter, so it does not collide with
        // the A–Z and kana index strings.
        DBConfig.TitleIndexAthor = TitleIndexAthor;
    }

    /**
     * @brief TitleIndexKanaA セッター
     * @param TitleIndexKanaA	TitleIndexKanaA
     * @return なし
     */
    public static void setTitleIndexKanaA(String TitleIndexKanaA)
    {
        // DBConfigSet stores only the hiragana form ("あ" and so on) in the kana index fields, even
        // though the comments there name both hiragana and katakana.
        DBConfig.TitleIndexKanaA = TitleIndexKanaA;
    }

    /**
     * @brief TitleIndexKanaHa セッター
     * @param TitleIndexKanaHa	TitleIndexKanaHa
     * @return なし
     */
    public static void setTitleIndexKanaHa(String TitleIndexKanaHa)
    {
        DBConfig.TitleIndexKanaHa = TitleIndexKanaHa;
    }

    /**
     * @brief TitleIndexKanaKa セッター
     * @param TitleIndexKanaKa	TitleIndexKanaKa
     * @return なし
     */
    public static void setTitleIndexKanaKa(String TitleIndexKanaKa)
    {
        DBConfig.TitleIndexKanaKa = TitleIndexKanaKa;
    }

    /**
     * @brief TitleIndexKanaMa セッター
     * @param TitleIndexKanaMa	TitleIndexKanaMa
     * @return なし
     */
    public static void setTitleIndexKanaMa(String TitleIndexKanaMa)
    {
        DBConfig.TitleIndexKanaMa = TitleIndexKanaMa;
    }

    /**
     * @brief TitleIndexKanaNa セッター
     * @param TitleIndexKanaNa	TitleIndexKanaNa
     * @return なし
     */
    public static void setTitleIndexKanaNa(String TitleIndexKanaNa)
    {
        DBConfig.TitleIndexKanaNa = TitleIndexKanaNa;
    }

    /**
     * @brief TitleIndexKanaRa セッター
     * @param TitleIndexKanaRa	TitleIndexKanaRa
     * @return なし
     */
    public static void setTitleIndexKanaRa(String TitleIndexKanaRa)
    {
        DBConfig.TitleIndexKanaRa = TitleIndexKanaRa;
    }

    /**
     * @brief TitleIndexKanaSa セッター
     * @param TitleIndexKanaSa	TitleIndexKanaSa
     * @return なし
     */
    public static void setTitleIndexKanaSa(String TitleIndexKanaSa)
    {
        DBConfig.TitleIndexKanaSa = TitleIndexKanaSa;
    }

    /**
     * @brief TitleIndexKanaTa セッター
     * @param TitleIndexKanaTa	TitleIndexKanaTa
     * @return なし
     */
    public static void setTitleIndexKanaTa(String TitleIndexKanaTa)
    {
        DBConfig.TitleIndexKanaTa = TitleIndexKanaTa;
    }

    /**
     * @brief TitleIndexKanaWa セッター
     * @param TitleIndexKanaWa	TitleIndexKanaWa
     * @return なし
     */
    public static void setTitleIndexKanaWa(String TitleIndexKanaWa)
    {
        DBConfig.TitleIndexKanaWa = TitleIndexKanaWa;
    }

    /**
     * @brief TitleIndexKanaYa セッター
     * @param TitleIndexKanaYa	TitleIndexKanaYa
     * @return なし
     */
    public static void setTitleIndexKanaYa(String TitleIndexKanaYa)
    {
        DBConfig.TitleIndexKanaYa = TitleIndexKanaYa;
    }

    /**
     * @brief WALLPAPERURLDOMAIN セッター
     * @param WallPaperUrlDomain			WALLPAPERURLDOMAIN
     * @return なし
     */
    public static void setWallPaperUrlDomain(String WallPaperUrlDomain)
    {
        DBConfig.WallPaperUrlDomain = WallPaperUrlDomain;
    }

    /**
     * @brief WALLPAPERURLPATH セッター
     * @param WallPaperUrlPath			WALLPAPERURLPATH
     * @return なし
     */
    public static void setWallPaperUrlPath(String WallPaperUrlPath)
    {
        DBConfig.WallPaperUrlPath = WallPaperUrlPath;
    }

    /**
     * @brief WallpaperDefaultFileName セッター
     * @param WallpaperDefaultFileName		WALLPAPERDEFAULTFILENAME
     * @return なし
     */
    public static void setWallpaperDefaultFileName(String WallpaperDefaultFileName)
    {
        // DBConfigSet passes "default", a base name with no extension; the extension is kept
        // separately in WallpaperFileExtention.
        DBConfig.WallpaperDefaultFileName = WallpaperDefaultFileName;
    }

    /**
     * @brief WallpaperFileExtention セッター
     * @param WallpaperFileExtention		WALLPAPERFILEEXTENTION
     * @return なし
     */
    public static void setWallpaperFileExtention(String WallpaperFileExtention)
    {
        // DBConfigSet passes "jpg" with no leading dot, so a file name needs the "." added between
        // the base name and this value.
        DBConfig.WallpaperFileExtention = WallpaperFileExtention;
    }
}
