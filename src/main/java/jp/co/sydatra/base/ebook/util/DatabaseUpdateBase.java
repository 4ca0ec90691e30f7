package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Keeps the app version that the local data was last updated to, and compares dotted versions.
 */
public abstract class DatabaseUpdateBase {

    public final SharedPreferences preferences() {
        return EbookApplication.getAppContext().getSharedPreferences("database_update", Context.MODE_PRIVATE);
    }

    public String getStoredVersion() {
        return preferences().getString("version", null);
    }

    public void setVersion(String version) {
        preferences().edit().putString("version", version).commit();
    }

    /**
     * Negative when other is older than version, 0 when equal, positive when newer. Parts are
     * compared as numbers and a missing part counts as 0, e.g. ("2.0.1", "2.0") is negative and
     * ("2.0", "2.0.0.0") is 0. A null other is older than any version.
     */
    public static int compareVersion(String version, String other) {
        if (other == null) {
            return -1;
        }
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? BaseXmlParser.parseInt(a[i]) : 0;
            int y = i < b.length ? BaseXmlParser.parseInt(b[i]) : 0;
            if (x != y) {
                return y < x ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Removes the files of earlier versions that the current one no longer reads: the caches.
     */
    public void removeLegacyFiles() {
        java.io.File caches = new java.io.File(StoragePaths.getStorageDir(), "Caches");
        if (caches.exists()) {
            StoragePaths.deleteRecursively(caches);
        }
    }
}
