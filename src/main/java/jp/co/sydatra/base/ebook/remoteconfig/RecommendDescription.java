/*
 * Builds the logged-in version of the recommendation text from Remote Config, using its own key
 * set. Outside Japan, or when the current time is not strictly between the configured start and
 * end dates, it loads only the default description. Inside the period it also loads color, font
 * size and link, falling back to the default text when the configured text is empty.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RecommendDescription extends RecommendBase {
    /**
     * Fallback key, used both outside the period and when the in-period text is empty.
     */
    enum DefaultRecommendKey {
        default_recommend_description
    }

    enum RecommendDescriptionKey {
        recommend_description,
        description_color,
        description_font_size,
        description_start_date,
        description_end_date,
        recommend_url
    }

    public RecommendDescription(FirebaseRemoteConfig config, RegionConfig regionConfig) {
        // Returns before any date parsing, so startDate and endDate remain null for non-Japan
        // regions.
        if (regionConfig.region != RegionConfig.Region.japan) {
            applyDefaultDescription(config);
            return;
        }
        // Either date may be null when missing or unparsable, which makes isWithinPeriod false.
        startDate = parseDate(config, RecommendDescriptionKey.description_start_date.toString());
        endDate = parseDate(config, RecommendDescriptionKey.description_end_date.toString());
        // 期間内の場合のみ各項目に値を読み込み、期間外の場合はデフォルトのメッセージを表示します
        if (isWithinPeriod(startDate, endDate)) {
            description = config.getString(RecommendDescriptionKey.recommend_description.toString());
            // 取得した説明文が空の場合はデフォルトの説明文を使用します
            if (description.equals("")) {
                description = config.getString(DefaultRecommendKey.default_recommend_description.toString());
            }
            // Read only inside the period; otherwise they keep the base defaults of an empty
            // string and zero.
            color = config.getString(RecommendDescriptionKey.description_color.toString());
            fontSize = config.getDouble(RecommendDescriptionKey.description_font_size.toString());
            url = config.getString(RecommendDescriptionKey.recommend_url.toString());
        } else {
            applyDefaultDescription(config);
        }
    }

    /**
     * Sets only description and leaves color, fontSize and url unchanged.
     */
    public final void applyDefaultDescription(FirebaseRemoteConfig config) {
        description = config.getString(DefaultRecommendKey.default_recommend_description.toString());
    }
}
