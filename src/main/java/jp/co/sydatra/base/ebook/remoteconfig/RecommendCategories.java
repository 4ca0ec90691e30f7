/*
 * Loads three optional recommendation categories from Remote Config, each with a title, URL and
 * production flag. Every key is formed by appending slot numbers 1 to 3. Building a category
 * classifies its URL by host at once and, for the search host, adds a maxResults parameter.
 * Callers then use isBlank and isVisibleForAccount to decide which of the three to show.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.UrlUtil;

public class RecommendCategories {
    /**
     * Slot indexes are appended to each key name, so slot First reads
     * recommend_add_category_title1 and recommend_add_category_url1.
     */
    enum CategorySlot {
        First(1),
        Second(2),
        Third(3);

        public int index;

        CategorySlot(int index) {
            this.index = index;
        }

        public String getId() {
            return String.valueOf(index);
        }
    }

    enum CategoryKey {
        recommend_add_category_title,
        recommend_add_category_url,
        recommend_add_production
    }

    public enum UrlType {
        EXSearch,
        Search,
        Other;

        /**
         * Matching is exact and case-sensitive, so "search" or null both give Other.
         */
        public static UrlType fromName(String name) {
            if (name == null) {
                return Other;
            }
            if (name.equals(EXSearch.name())) {
                return EXSearch;
            }
            if (name.equals(Search.name())) {
                return Search;
            }
            return Other;
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to the enclosing RecommendCategories
     * object.
     */
    public class RecommendCategory {
        public String title;
        public String url;
        public boolean production;
        public UrlType urlType;

        /**
         * Login ids ending in either of the first two domains may see non-production categories;
         * the two hosts below decide the URL type.
         */
        public final String developerDomain = "developer.example";
        public final String storeDomain = "bookstore.example";
        public final String searchHost = "store-search.example";
        public final String ebooksHost = "ebooks.bookstore.example";

        public RecommendCategory(String title, String url, boolean production) {
            this.title = title;
            this.url = url;
            this.production = production;
            // Must run after url is assigned, because resolveUrlType reads url and may rewrite it.
            this.urlType = resolveUrlType();
        }

        /**
         * Host comparison is exact, so a different subdomain of the same site falls to Other.
         */
        public final UrlType resolveUrlType() {
            if (url == null || url.equals("")) {
                return UrlType.Other;
            }

            try {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return UrlType.Other;
                }
                String host = uri.getHost();
                if (host == null || host.equals("")) {
                    return UrlType.Other;
                }
                // ホストに応じてURLの種類を判定し、検索ホストの場合は取得件数のパラメータを付与します
                switch (host) {
                    case searchHost:
                        // Rewrites the url field as a side effect, so calling this method again
                        // runs addQueryParam on the already modified URL.
                        url = UrlUtil.addQueryParam(url, "maxResults", "20");
                        return UrlType.EXSearch;
                    case ebooksHost:
                        return UrlType.Search;
                    default:
                        return UrlType.Other;
                }
            } catch (Exception ex) {
                Log.e("RCRecommendCategories", "getUrlType: Failed Uri parse", ex);
                return UrlType.Other;
            }
        }

        /**
         * True when either the title or the URL is null or empty; one missing field is enough to
         * count as blank.
         */
        public boolean isBlank() {
            return (title == null || title.equals("")) || (url == null || url.equals(""));
        }

        /**
         * Production categories are shown to everyone; others only to a logged-in id whose part
         * after the last '@' matches one of the two domains.
         */
        public boolean isVisibleForAccount() {
            if (this.production) {
                return true;
            }
            String loginId = LoginInfo.getLoginId();
            if (loginId == null || loginId.isEmpty()) {
                return false;
            }
            String[] parts = loginId.split("@", 0);
            String domain = parts[parts.length - 1];
            if (domain.equals(developerDomain) || domain.equals(storeDomain)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Always holds three entries, one per slot, including blank ones, so callers must filter them.
     */
    public ArrayList<RecommendCategory> categories = new ArrayList<>();

    public RecommendCategories(FirebaseRemoteConfig config) {
        for (CategorySlot slot : CategorySlot.values()) {
            String title = config.getString(CategoryKey.recommend_add_category_title.toString() + slot.getId());
            String url = config.getString(CategoryKey.recommend_add_category_url.toString() + slot.getId());
            boolean production = config.getBoolean(CategoryKey.recommend_add_production.toString() + slot.getId());
            categories.add(new RecommendCategory(title, url, production));
        }
    }
}
