/*
 * Holds the app's network settings and device details in static fields, filled in by one of two
 * loaders and then read through instance getters. load() decrypts the netconfig.xml asset with
 * CipherUtils and hands it to NetConfigParser; LoadNetConfig() passes the same asset to the parser
 * without decryption. Both then fill OS, device, machine and settings values and copy the bundled
 * cacert resource into storage, recording its path. Only load() trims a four-part version, sets
 * logPath, reads proxy.txt and sets the loaded flag. Because every field is static, each instance
 * sees whatever the most recent loader call wrote, and fields stay null or zero until one of the
 * loaders has run.
 */
package jp.co.sydatra.base.ebook.net;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.sydatra.base.ebook.RawResourceIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.netconfig.NetConfigParser;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppInfo;
import jp.co.sydatra.base.ebook.util.SecureXmlStore;
import jp.co.sydatra.base.ebook.util.DeviceUtil;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.CipherUtils;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetConfig {
    /**
     * True only after load() obtained a non-null decrypted stream and the parse finished without
     * an IOException; LoadNetConfig() never sets it.
     */
    public static boolean loaded;

    public static String appName;
    /**
     * Set by load() to at most three version parts, and by LoadNetConfig() to the full version
     * name.
     */
    public static String appVerison;
    public static String appControlPath;
    public static String logPath;
    public static String deviceCode;
    public static String deviceHeaderName;
    public static String deviceType;
    public static String osName;
    public static String osVersion;
    public static String host;
    public static String scheme;
    public static String model;
    public static String apiVersionDeleteBook;
    public static String apiVersionDeleteNotificationBook;
    public static String apiVersionUpdateBook;
    public static String apiVersionGetNotificationBookList;
    public static String apiVersionSampleFile;
    public static String apiVersionGetDevice;
    public static String apiVersionGetMenuList;
    public static String apiVersionGetBookList;
    public static String apiVersionGetBook;
    public static String apiVersionGetShelf;
    public static String apiVersionSendSecretBookshelfResetMail;
    public static String apiVersionLogin;
    public static String apiVersionLogout;
    public static String apiVersionRemind;
    public static String apiVersionLoginCheck;
    public static String apiVersionAuthAssertion;
    public static String apiVersionAuthStore;
    public static String apiVersionGetDRMServerURL;
    public static String apiVersionDeleteShelf;
    public static String apiVersionUpdateShelf;
    public static String apiVersionUploadThumbnail;
    public static String apiVersionGetSyncRevision;
    public static String apiVersionGetBookmark;
    public static String apiVersionGetAnnotation;
    public static String apiVersionDeleteBookmark;
    public static String apiVersionUpdateBookmark;
    public static String apiVersionDeleteAnnotation;
    public static String apiVersionUpdateAnnotation;
    public static String apiVersionGetDeletedBookmark;
    public static String apiVersionGetDeletedAnnotation;
    public static String apiVersionGetDeletedShelf;
    public static String apiVersionGetDeletedBook;
    public static String apiVersionCheckThumbnailUpload;
    public static String apiVersionGetSyncThumbnailUrl;
    public static String apiVersionGetFeaturedBooks;
    public static String apiVersionGetRanking;
    public static String apiVersionGetRecommendBooks;
    public static String apiVersionGetMachines;
    public static String apiVersionGetRegisteredMachines;
    public static String apiVersionSearchBooks;
    public static String apiVersionGetStoreThumbnailUrl;
    public static String apiVersionGetBookWebCartUrl;
    public static String apiVersionCancelPreorder;
    public static String apiVersionGetBookDetail;
    public static String apiVersionRegisterRequest;
    public static String apiVersionGetListConditions;
    public static String apiVersionGetBibliography;
    public static String apiVersionCheckContentDownloadable;
    public static String apiVersionAddWishList;
    public static String apiVersionGetWishList;
    public static String apiVersionDeleteWishList;
    public static String apiVersionRegisterDevice;
    public static String apiVersionGetAuthToken;
    public static String apiVersionUpdateDigitalized;
    public static String apiVersionGetBookRating;
    public static String apiVersionRegisterBookRating;
    public static String apiVersionGetSequelPublished;
    public static String apiVersionUpdateSequelPublished;
    public static String apiVersionConvertStoreItemDetailUrl;
    public static String apiVersionGetStoreItemDetailUrl;
    public static String extHeaderName;
    public static String extHeaderValue;
    public static String machineId;
    public static String machineName;
    public static String freehandDirPath;
    public static String libraryCommonPath;
    public static String libraryBackgroundPath;
    public static String cacertPath;
    public static String externalStoreUrl;
    public static String extStoreUrlJa;
    public static String extStoreUrlEn;
    public static String storeCommonPath;
    public static String cachePath;
    public static String pnsUrl;
    public static String pnsAuthorization;
    public static String netUnpackContentFlag;
    public static String downloadHost;
    public static String storeId;
    /**
     * Snapshot taken at load time; getSafeSearch() ignores it and reads AppSettings on each call.
     */
    public static boolean safeSearch;
    public static boolean iapFilter;
    public static boolean readerFilter;
    /**
     * Filled only from proxy.txt by load(); it stays 0, the int default, when the file is absent
     * or unusable.
     */
    public static int proxyPort;
    /**
     * Not assigned in this class, so it reads 0 unless set from outside.
     */
    public static int direction;
    public static String proxyHost;

    public static String loginUrl;
    public static String loginUrl2;
    public static String locale;
    public static int syncType;
    /**
     * The only field here with an initial value; no getter in this class returns it.
     */
    public static String apiVersionFlets = "2.0.0.0";

    /**
     * Final shared list that this class never fills; getProgramListPaths() hands out array copies
     * of it.
     */
    public static final ArrayList<String> programListPaths = new ArrayList<>();
    public static boolean headerSpecialize;
    /**
     * NetConfigXML読み込み
     */
    public static void load() {
        String[] vsnAppVersion = AppInfo.getVersionName().split("-");
        String[] vsnSplit = vsnAppVersion[0].split("\\.");

        if( vsnSplit.length == 4 ) {
            //4桁のバージョンは上3桁のみとする
            appVerison = vsnSplit[0] + "." + vsnSplit[1] + "." + vsnSplit[2];
        } else {
            // Any other part count keeps the whole version name, suffix included: "3.2-rc" splits
            // into two parts and stays "3.2-rc".
            appVerison = AppInfo.getVersionName();
        }

        osName = DeviceUtil.getPlatformName();
        osVersion = DeviceUtil.getOsVersion();
        deviceType = DeviceUtil.getDeviceType();
        model = DeviceUtil.getModel();

        //AssetsからXMLを読み込む
        try {
            // If opening the asset throws an IOException, it is printed and loading continues, so
            // the device values, proxy and certificate are still set while loaded stays false.
            InputStream is = CipherUtils.decryptStream(EbookApplication.getAppContext().getResources().getAssets().open("netconfig.xml"));
            if (is != null) {
                new NetConfigParser().parse(is);
                loaded = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These assignments run after the parse, so for these fields they override any value the
        // parse may have written.
        machineId = SecureXmlStore.getHashedMachineId();
        machineName = SecureXmlStore.getDeviceName();
        safeSearch = AppSettings.isStoreSafeSearch();
        // Both filters are reset to false on every load. Only iapFilter is returned as stored,
        // because getReaderFilter() asks AppSettings instead.
        iapFilter = false;
        readerFilter = false;
        // Keeps only the language code, for example "ja", without the country part.
        locale = Locale.getDefault().getLanguage();
        syncType = AppConfig.syncType;

        // ログ出力設定
        logPath = new File(StoragePaths.getContentsDirUnchecked(), "netlog.txt").getAbsolutePath();

        {   // proxyファイルから、proxyのホストと、ポートを取得
            // Only the first line of proxy.txt in the contents directory is read, in the form
            // host:port.
            File proxyFile = new File(StoragePaths.getContentsDirUnchecked(), "proxy.txt");
            if (proxyFile.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new FileReader(proxyFile));
                    String proxyPath = reader.readLine();
                    // A null or empty first line leaves the proxy settings unchanged.
                    if (proxyPath != null && proxyPath.length() > 0) {
                        String[] proxy = proxyPath.split(":");
                        if (proxy.length == 2) {
                            // The port is parsed before the host is assigned, so a non-numeric
                            // port throws NumberFormatException, which is swallowed, and leaves
                            // both values as they were.
                            proxyPort = Integer.valueOf(proxy[1]);
                            proxyHost = proxy[0];
                        }
                    }
                } catch (NumberFormatException e) {
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    // Closes the reader in finally so it is released on every path; an error while
                    // closing is ignored.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }

        // cacert.pemの取り出し
        int id = RawResourceIds.cacert;
        StoragePaths.getStorageDir();
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            // コピー元
            in = EbookApplication.getAppContext().getResources().openRawResource(id);

            // コピー先
            File output = new File(StoragePaths.getStorageDir(), "cacert.pem");
            // Creates or truncates cacert.pem in the storage directory, so each load overwrites
            // the previous copy with the bundled resource.
            out = new BufferedOutputStream(new FileOutputStream(output));

            // コピー
            byte[] buffer = new byte[1024];
            int len;

            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
            // The streams are closed explicitly before cacertPath is set, so a failed flush or
            // close throws and leaves cacertPath unset rather than pointing at a partial file.
            in.close();
            out.flush();
            out.close();

            // Reached only after a complete copy; on failure cacertPath keeps its earlier value,
            // which is null on the first call.
            cacertPath = output.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the streams when an exception skipped the explicit close calls above.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 暗号化されていないNetConfigXML読み込み
     */
    public static void LoadNetConfig() {
        // Unlike load(), keeps the full version name without trimming and never touches logPath,
        // the proxy settings or the loaded flag.
        appVerison = AppInfo.getVersionName();

        osName = DeviceUtil.getPlatformName();
        osVersion = DeviceUtil.getOsVersion();
        deviceType = DeviceUtil.getDeviceType();
        model = DeviceUtil.getModel();

        //AssetsからXMLを読み込む
        try {
            // The asset is parsed as read, with no CipherUtils decryption step.
            InputStream is = EbookApplication.getAppContext().getResources().getAssets().open("netconfig.xml");
            if (is != null) {
                new NetConfigParser().parse(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after the parse, as in load(), so these values take precedence for their fields.
        machineId = SecureXmlStore.getHashedMachineId();
        machineName = SecureXmlStore.getDeviceName();
        safeSearch = AppSettings.isStoreSafeSearch();
        iapFilter = false;
        readerFilter = false;
        locale = Locale.getDefault().getLanguage();
        syncType = AppConfig.syncType;

        // cacert.pemの取り出し
        int id = RawResourceIds.cacert;
        StoragePaths.getStorageDir();
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            // コピー元
            in = EbookApplication.getAppContext().getResources().openRawResource(id);

            // コピー先
            File output = new File(StoragePaths.getStorageDir(), "cacert.pem");
            out = new BufferedOutputStream(new FileOutputStream(output));

            // コピー
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();

            cacertPath = output.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Accepts null and swallows the IOException from close, so it can run in finally without
     * hiding the exception that is already being thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Instance getters return the shared static values, so the result depends on which loader ran
     * last and when, not on this instance.
     */
    public String getHost() {
        return host;
    }

    public String getNetLogPath() {
        return logPath;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getApiVersionDeleteBook() {
        return apiVersionDeleteBook;
    }

    public String getApiVersionDeleteNotificationBook() {
        return apiVersionDeleteNotificationBook;
    }

    public String getApiVersionUpdateBook() {
        return apiVersionUpdateBook;
    }

    public String getApiVersionGetNotificationBookList() {
        return apiVersionGetNotificationBookList;
    }

    public String getApiVersionSampleFile() {
        return apiVersionSampleFile;
    }

    public String getApiVersionGetBibliography() {
        return apiVersionGetBibliography;
    }

    public String getApiVersionCheckContentDownloadable() {
        return apiVersionCheckContentDownloadable;
    }

    public String getApiVersionGetAuthToken() {
        return apiVersionGetAuthToken;
    }

    public String getApiVersionUpdateDigitalized() {
        return apiVersionUpdateDigitalized;
    }

    public String getApiVersionGetBookRating() {
        return apiVersionGetBookRating;
    }

    public String getApiVersionRegisterBookRating() {
        return apiVersionRegisterBookRating;
    }

    public String getApiVersionGetSequelPublished() {
        return apiVersionGetSequelPublished;
    }

    public String getApiVersionUpdateSequelPublished() {
        return apiVersionUpdateSequelPublished;
    }

    public String getApiVersionConvertStoreItemDetailUrl() {
        return apiVersionConvertStoreItemDetailUrl;
    }

    public String getApiVersionGetStoreItemDetailUrl() {
        return apiVersionGetStoreItemDetailUrl;
    }

    public String getApiVersionGetDevice() {
        return apiVersionGetDevice;
    }

    public String getApiVersionGetMenuList() {
        return apiVersionGetMenuList;
    }

    public String getApiVersionGetBook() {
        return apiVersionGetBook;
    }

    public String getApiVersionGetBookList() {
        return apiVersionGetBookList;
    }

    public String getApiVersionGetShelf() {
        return apiVersionGetShelf;
    }

    public String getApiVersionSendSecretBookshelfResetMail() {
        return apiVersionSendSecretBookshelfResetMail;
    }

    public String getApiVersionLogin() {
        return apiVersionLogin;
    }

    public String getApiVersionLogout() {
        return apiVersionLogout;
    }

    public String getApiVersionRemind() {
        return apiVersionRemind;
    }

    public String getApiVersionLoginCheck() {
        return apiVersionLoginCheck;
    }

    public String getApiVersionAuthAssertion() {
        return apiVersionAuthAssertion;
    }

    public String getApiVersionAuthStore() {
        return apiVersionAuthStore;
    }

    public String getApiVersionGetDRMServerURL() {
        return apiVersionGetDRMServerURL;
    }

    public String getApiVersionDeleteShelf() {
        return apiVersionDeleteShelf;
    }

    public String getApiVersionUpdateShelf() {
        return apiVersionUpdateShelf;
    }

    public String getApiVersionUploadThumbnail() {
        return apiVersionUploadThumbnail;
    }

    public String getApiVersionCheckThumbnailUpload() {
        return apiVersionCheckThumbnailUpload;
    }

    public String getApiVersionGetSyncThumbnailUrl() {
        return apiVersionGetSyncThumbnailUrl;
    }

    public String getApiVersionGetSyncRevision() {
        return apiVersionGetSyncRevision;
    }

    public String getApiVersionGetBookmark() {
        return apiVersionGetBookmark;
    }

    public String getApiVersionUpdateBookmark() {
        return apiVersionUpdateBookmark;
    }

    public String getApiVersionDeleteBookmark() {
        return apiVersionDeleteBookmark;
    }

    public String getApiVersionGetAnnotation() {
        return apiVersionGetAnnotation;
    }

    public String getApiVersionUpdateAnnotation() {
        return apiVersionUpdateAnnotation;
    }

    public String getApiVersionDeleteAnnotation() {
        return apiVersionDeleteAnnotation;
    }

    public String getApiVersionGetDeletedAnnotation() {
        return apiVersionGetDeletedAnnotation;
    }

    public String getApiVersionGetDeletedBookmark() {
        return apiVersionGetDeletedBookmark;
    }

    public String getApiVersionGetDeletedShelf() {
        return apiVersionGetDeletedShelf;
    }

    public String getApiVersionGetDeletedBook() {
        return apiVersionGetDeletedBook;
    }

    public String getApiVersionGetFeaturedBooks() {
        return apiVersionGetFeaturedBooks;
    }

    public String getApiVersionGetRanking() {
        return apiVersionGetRanking;
    }

    public String getApiVersionGetRecommendBooks() {
        return apiVersionGetRecommendBooks;
    }

    public String getApiVersionGetMachines() {
        return apiVersionGetMachines;
    }

    public String getApiVersionGetRegisteredMachines() {
        return apiVersionGetRegisteredMachines;
    }

    public String getApiVersionSearchBooks() {
        return apiVersionSearchBooks;
    }

    public String getApiVersionGetStoreThumbnailUrl() {
        return apiVersionGetStoreThumbnailUrl;
    }

    public String getApiVersionGetBookWebCartUrl() {
        return apiVersionGetBookWebCartUrl;
    }

    public String getApiVersionCancelPreorder() {
        return apiVersionCancelPreorder;
    }

    public String getApiVersionGetBookDetail() {
        return apiVersionGetBookDetail;
    }

    public String getApiVersionRegisterRequest() {
        return apiVersionRegisterRequest;
    }

    public String getApiVersionGetListConditions() {
        return apiVersionGetListConditions;
    }

    public String getApiVersionAddWishList() {
        return apiVersionAddWishList;
    }

    public String getApiVersionGetWishList() {
        return apiVersionGetWishList;
    }

    public String getApiVersionDeleteWishList() {
        return apiVersionDeleteWishList;
    }

    public String getApiVersionRegisterDevice() {
        return apiVersionRegisterDevice;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns appVerison, which holds three parts after load() but the full version name after
     * LoadNetConfig().
     */
    public String getAppVersion() {
        return appVerison;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getScheme() {
        return scheme;
    }

    public String getDeviceHeaderName() {
        return deviceHeaderName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getExtHeaderName() {
        return extHeaderName;
    }

    public String getExtHeaderValue() {
        return extHeaderValue;
    }

    /**
     * Holds the hashed ID from SecureXmlStore as captured at load time; later changes are not
     * picked up until a loader runs again.
     */
    public String getMachineId() {
        return machineId;
    }

    public String getAppControlPath() {
        return appControlPath;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLoginUrl2() {
        return loginUrl2;
    }

    public String getFreehandDirPath() {
        return freehandDirPath;
    }

    public String getLibraryCommonPath() {
        return libraryCommonPath;
    }

    public String getLibraryBackgroundPath() {
        return libraryBackgroundPath;
    }

    public String getMachineName() {
        return machineName;
    }

    /**
     * Null until a cacert copy has completed; when set, it is the absolute path of cacert.pem in
     * the storage directory.
     */
    public String getCacertPath() {
        return cacertPath;
    }

    public String getStoreCommonPath() {
        return storeCommonPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * Reads the current AppSettings value on every call, so a change made after load is picked up
     * even though the safeSearch field is not updated.
     */
    public boolean getSafeSearch() {
        return AppSettings.isStoreSafeSearch();
    }

    public boolean getIapFilter() {
        return iapFilter;
    }

    /**
     * Like getSafeSearch(), it queries AppSettings directly and ignores the readerFilter field
     * that the loaders set to false.
     */
    public boolean getReaderFilter() {
        return AppSettings.isStoreReaderFilter();
    }

    /**
     * Has no backing field; the preorder flag comes from AppSettings on each call.
     */
    public boolean getPreorderFlag() {
        return AppSettings.isStoreDisplayNotReserve();
    }

    public String getExternalStoreUrl() {
        return externalStoreUrl;
    }

    public String getExtStoreUrlJa() { return extStoreUrlJa; }

    public String getExtStoreUrlEn() { return extStoreUrlEn; }

    public String getModel() {
        return model;
    }

    public boolean getHeaderSpecialize() {
        return headerSpecialize;
    }

    /**
     * Returns 0 unless direction was set from outside this class.
     */
    public int getDirection() {
        return direction;
    }

    public String getPnsUrl() {
        return pnsUrl;
    }

    public String getPnsAuthorization() {
        return pnsAuthorization;
    }

    public String getNetUnpackContentFlag() {
        return netUnpackContentFlag;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Copied from AppConfig.syncType at load time, so later changes to AppConfig are not seen
     * until a loader runs again.
     */
    public int getSyncType() {
        return syncType;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Returns a new array on each call, so callers cannot change the shared list through it; the
     * array reflects the list at the time of the call.
     */
    public String[] getProgramListPaths() {
        return programListPaths.toArray(new String[programListPaths.size()]);
    }

    public String getDownloadHost() {
        return downloadHost;
    }

}
