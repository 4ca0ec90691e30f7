/*
 * Reads one comma-separated Remote Config string and splits it into device names, keeping an empty
 * array when the value is empty.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * RemoteConfigからノッチ端末の一覧設定を取得します
 */
public class NotchDeviceList {
    enum NotchDeviceKey {
        notch_device_list
    }
    /**
     * Stays as an empty array, not null, when no list is configured.
     */
    public String[] devices = new String[]{};

    public NotchDeviceList(FirebaseRemoteConfig config) {
        // カンマ区切りの端末一覧を配列に分割します
        String list = config.getString(NotchDeviceKey.notch_device_list.toString());
        if (list != null && list.length() > 0) {
            // The parts are not trimmed, so "a, b" yields "a" and " b"; trailing empty parts are
            // dropped by split.
            this.devices = list.split(",");
        }
    }
}
