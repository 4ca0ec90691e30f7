package jp.co.sydatra.base.ebook.util;

import android.os.Build;

import java.security.MessageDigest;

/**
 * The machine identity sent to the servers: the SHA-256 (hex) of the device id that the app keeps
 * (made once, AppSettings.initDeviceId), and the device's model name.
 */
public class SecureXmlStore {
    public static String getHashedMachineId() {
        if (AppSettings.getDeviceId().length() == 0) {
            AppSettings.initDeviceId();
        }
        try {
            return HexUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(AppSettings.getDeviceId().getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
