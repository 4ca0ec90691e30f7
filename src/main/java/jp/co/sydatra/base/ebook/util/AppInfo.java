/*
 * Static helpers that read this application's package name and version name through the context
 * from EbookApplication.getAppContext.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * This class contains metadata of this application.
 * 本アプリの情報に関するステートレスなクラス
 */
public class AppInfo
{
    /**
     * パッケージ名を取得する
     */
    public static String getPackageName2() {
        return EbookApplication.getAppContext().getPackageName();
    }

    /**
     * バージョン名を取得する(例 1.2.3.4)。
     */
    public static String getVersionName() {
        String packageName = null;
        try {
            packageName = EbookApplication.getAppContext().getPackageName();
            PackageManager packageManager = EbookApplication.getAppContext().getPackageManager();
            // The flag asks for metadata, but only versionName is read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws; parseLooseVersion reads this four-part
        // value as major 1, minor 0, rev 0.
        return "1.0.0.0";
    }
}
