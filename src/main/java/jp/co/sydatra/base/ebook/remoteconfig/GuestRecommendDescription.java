/*
 * Builds the guest version of the recommendation text from Remote Config, reading its own guest
 * key set. The region is checked first, then the configured start and end dates through the
 * inherited parseDate and isWithinPeriod. Only a Japan region inside the period loads text, color,
 * font size and link; any other case takes only the default description. All values are read once,
 * in the constructor.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class GuestRecommendDescription extends RecommendBase {
    /**
     * Fallback key, used both outside the period and when the in-period description is empty.
     */
    enum GuestDefaultKey {
        default_guest_recommend_description
    }

    /**
     * Each constant name is passed through toString() as the Remote Config key, so renaming a
     * constant changes the key that is read.
     */
    enum GuestDescriptionKey {
        guest_recommend_description,
        guest_description_color,
        guest_description_font_size,
        guest_description_start_date,
        guest_description_end_date,
        guest_recommend_url
    }

    public GuestRecommendDescription(FirebaseRemoteConfig config, RegionConfig regionConfig) {
        // Outside Japan the dates are never parsed, so startDate and endDate stay null.
        if (regionConfig.region != RegionConfig.Region.japan) {
            applyDefaultDescription(config);
            return;
        }
        // A missing or unparsable date gives null, and Calendar.after or before with null returns
        // false, so the period check then fails and the default text is used.
        startDate = parseDate(config, GuestDescriptionKey.guest_description_start_date.toString());
        endDate = parseDate(config, GuestDescriptionKey.guest_description_end_date.toString());
        // 期間内の場合のみ各項目に値を読み込み、期間外の場合はデフォルトのメッセージを表示します
        if (isWithinPeriod(startDate, endDate)) {
            description = config.getString(GuestDescriptionKey.guest_recommend_description.toString());
            // 取得した説明文が空の場合はデフォルトの説明文を使用します
            if (description.equals("")) {
                description = config.getString(GuestDefaultKey.default_guest_recommend_description.toString());
            }
            // These three values are read only inside the period; otherwise they keep the base
            // defaults of an empty string and zero.
            color = config.getString(GuestDescriptionKey.guest_description_color.toString());
            fontSize = config.getDouble(GuestDescriptionKey.guest_description_font_size.toString());
            url = config.getString(GuestDescriptionKey.guest_recommend_url.toString());
        } else {
            applyDefaultDescription(config);
        }
    }

    /**
     * Sets only description, so color, fontSize and url keep whatever values they already hold.
     */
    public final void applyDefaultDescription(FirebaseRemoteConfig config) {
        description = config.getString(GuestDefaultKey.default_guest_recommend_description.toString());
    }
}
