/*
 * Entry point for Remote Config: fetch starts a background fetch and activation, and the getters
 * build settings objects from whatever values are active at call time. Each getter takes the
 * shared FirebaseRemoteConfig instance and constructs a new object, so results reflect newer
 * values only when called after a fetch has completed. Nothing is cached between calls.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * RemoteConfigの取得を行います
 */
public class RemoteConfigUtil {
    public static void fetch(OnCompleteListener<Void> callback) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        RemoteConfigFetchListener listener = new RemoteConfigFetchListener(config, callback);
        // The argument is the cache expiration in seconds, so a cached result younger than one
        // hour can be reused instead of a new network request.
        config.fetch(3600).addOnCompleteListener(listener);
    }

    /**
     * Reads the currently active values, so calling this before the fetch callback runs may return
     * older or default data.
     */
    public static NotchDeviceList getNotchDeviceList() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        return new NotchDeviceList(config);
    }

    public static RecommendCategories getRecommendCategories() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        return new RecommendCategories(config);
    }

    public static RegionConfig getRegionConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        return new RegionConfig(config);
    }

    /**
     * Logged-in users get RecommendDescription and guests get GuestRecommendDescription; each call
     * builds a new RegionConfig, so a region change takes effect on the next call.
     */
    public static RecommendBase getRecommendBase(boolean isLogin) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // RemoteConfigの値は、ログイン、ゲストで利用する値が分離しています
        if (isLogin) {
            // おすすめの対象設定の値を取得します
            return new RecommendDescription(config, getRegionConfig());
        }
        // Guestで表示するおすすめの値を取得します
        return new GuestRecommendDescription(config, getRegionConfig());
    }
}
