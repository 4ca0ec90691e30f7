package jp.co.sydatra.base.ebook.remoteconfig;

import d.f.a.a.j.c_2;
import d.f.b.i.a_2;

/**
 * RemoteConfigの取得を行います
 */
public class RemoteConfigUtil {
    /**
     * The listener is attached here, so the callback is delayed until the fetch completes.
     */
    public static void fetch(c_2<Void> callback) {
        a_2 config = a_2.b();
        RemoteConfigFetchListener listener = new RemoteConfigFetchListener(config, callback);
        config.a(3600).a(listener);
    }

    /**
     * Each getter builds a new object from the current values, and nothing is cached, so results
     * can change after a fetch.
     */
    public static NotchDeviceList getNotchDeviceList() {
        a_2 config = a_2.b();
        return new NotchDeviceList(config);
    }

    public static RecommendCategories getRecommendCategories() {
        a_2 config = a_2.b();
        return new RecommendCategories(config);
    }

    public static RegionConfig getRegionConfig() {
        a_2 config = a_2.b();
        return new RegionConfig(config);
    }

    /**
     * The region is read again on every call, not reused from an earlier RegionConfig.
     */
    public static RecommendBase getRecommendBase(boolean isLogin) {
        a_2 config = a_2.b();
        // RemoteConfigの値は、ログイン、ゲストで利用する値が分離しています
        if (isLogin) {
            // おすすめの対象設定の値を取得します
            return new RecommendDescription(config, getRegionConfig());
        }
        // Guestで表示するおすすめの値を取得します
        return new GuestRecommendDescription(config, getRegionConfig());
    }
}
