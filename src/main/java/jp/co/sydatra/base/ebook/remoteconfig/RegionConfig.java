/*
 * Reads the domestic Remote Config value once and maps it to a Region, treating "japan" as Japan
 * and any other value as world.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * RemoteConfigからリージョンの設定を取得します
 */
public class RegionConfig {
    enum ConfigKey {
        domestic
    }

    enum Region {
        world,
        japan;

        /**
         * Comparison is exact and case-sensitive, so "Japan" or an empty value maps to world.
         */
        public static Region fromString(String str) {
            if (str.equals(Region.japan.toString())) {
                return Region.japan;
            }
            return Region.world;
        }
    }

    public RegionConfig(FirebaseRemoteConfig config) {
        // 想定外の値が設定されている場合はWorldを適用します
        String region = config.getString(ConfigKey.domestic.toString());
        this.region = Region.fromString(region);
    }

    /**
     * Set only in the constructor; the description classes compare it to decide whether to read
     * dated content.
     */
    public Region region;
}
