package jp.co.sydatra.base.ebook.util;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * The device's storage volumes by name: "sdCard" (primary external storage) and
 * "externalSdCard" (the removable card named by SECONDARY_STORAGE, when there is one).
 */
public class DeviceStorageMap {
    public static Map<String, File> getMap() {
        Map<String, File> map = new HashMap<String, File>();
        map.put("sdCard", Environment.getExternalStorageDirectory());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null && secondary.length() > 0) {
            map.put("externalSdCard", new File(secondary.split(":")[0]));
        }
        return map;
    }

    /**
     * True when path lies on a mounted volume.
     */
    public static boolean isAvailable(String path) {
        if (path == null) {
            return false;
        }
        for (String root : StoragePaths.getExternalStorageDirs(EbookApplication.getAppContext())) {
            if (path.startsWith(root)) {
                return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(root)));
            }
        }
        return false;
    }
}
