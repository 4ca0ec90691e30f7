/*
 * Describes one section of the library browse screen. A BrowseContent constant picks the kind of
 * section, and a BrowseItem pairs it with a display title and, optionally, a RecommendCategory or
 * a list of book summaries. Titles come from BrowseContent.getTitle through an Android Context,
 * except when an item is built from a RecommendCategory, whose own title is used. getCategory and
 * getType map each constant to two separate integer codes, so a section can be described by its
 * genre group and by its offer kind independently.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.content.Context;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BrowseItem {
    /**
     * A constant added here but not to the three switch methods below gets -1 from getCategory and
     * getType and an empty title from getTitle.
     */
    @Keep
    @KeepPublicClassMembers
    public enum BrowseContent {
        // 未定義は-1
        HISTORY,
        NEW_VOLUME,
        REMOTE_CONFIG,
        LIMITED_FREE_COMIC_BOY,             // 限定少年マンガ無料
        LIMITED_FREE_COMIC_GIRL,            // 限定少女マンガ無料
        LIMITED_SAMPLE_ALL_COMIC_BOY,
        LIMITED_SAMPLE_ALL_COMIC_GIRL,
        SAMPLE_COMIC_BOY,
        SAMPLE_COMIC_GIRL,
        SAMPLE_LITERATURE,
        SAMPLE_LIGHT_NOVEL,
        SAMPLE_LIGHT_NOVEL_GIRL,
        SAMPLE_MAGAZINE,
        SAMPLE_MAGAZINE_BUSINESS,
        SAMPLE_TEXT,
        SAMPLE_BUSINESS,
        SAMPLE_HOBBY,
        LIMITED_SPECIAL_PRICE_COMIC_BOY,    // 限定少年漫画特別価格
        LIMITED_SPECIAL_PRICE_COMIC_GIRL,   // 限定少女漫画特別価格
        LIMITED_SPECIAL_PRICE_LITERATURE,
        LIMITED_SPECIAL_PRICE_LIGHT_NOVEL,
        LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL,
        LIMITED_SPECIAL_PRICE_BUSINESS,     // 限定ビジネス特別価格
        FIRST_VOLUMES_COMIC_BOY,            // 1巻から読める 少年コミック特集
        FIRST_VOLUMES_COMIC_GIRL,            // 1巻から読める 少女コミック特集
        SPECIAL_SALE_HOBBY;                 // 趣味特選セール

        /**
         * Groups constants by genre: BOY comic variants give 1, GIRL comic 2, literature 3, light
         * novel 4, girls' light novel 5, magazine 6, business magazine 7, text 8, business 9 and
         * hobby 10. For example, LIMITED_SPECIAL_PRICE_COMIC_GIRL and FIRST_VOLUMES_COMIC_GIRL
         * both return 2. HISTORY, NEW_VOLUME and REMOTE_CONFIG have no genre and reach the final
         * return.
         */
        public int getCategory() {
            switch (this) {
                case LIMITED_FREE_COMIC_BOY:
                case LIMITED_SAMPLE_ALL_COMIC_BOY:
                case SAMPLE_COMIC_BOY:
                case LIMITED_SPECIAL_PRICE_COMIC_BOY:
                case FIRST_VOLUMES_COMIC_BOY:
                    return 1;

                case LIMITED_FREE_COMIC_GIRL:
                case LIMITED_SAMPLE_ALL_COMIC_GIRL:
                case SAMPLE_COMIC_GIRL:
                case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
                case FIRST_VOLUMES_COMIC_GIRL:
                    return 2;

                case SAMPLE_LITERATURE:
                case LIMITED_SPECIAL_PRICE_LITERATURE:
                    return 3;

                case SAMPLE_LIGHT_NOVEL:
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
                    return 4;

                case SAMPLE_LIGHT_NOVEL_GIRL:
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
                    return 5;

                case SAMPLE_MAGAZINE:
                    return 6;

                case SAMPLE_MAGAZINE_BUSINESS:
                    return 7;

                case SAMPLE_TEXT:
                    return 8;

                case SAMPLE_BUSINESS:
                case LIMITED_SPECIAL_PRICE_BUSINESS:
                    return 9;

                case SAMPLE_HOBBY:
                case SPECIAL_SALE_HOBBY:
                    return 10;

                case NEW_VOLUME:
                case HISTORY:
                case REMOTE_CONFIG:
                default:
                    break;
            }
            return -1;
        }

        /**
         * Groups constants by offer kind, independent of genre: LIMITED_FREE gives 0,
         * LIMITED_SAMPLE_ALL 1, plain SAMPLE 2, special price and SPECIAL_SALE_HOBBY 3, and
         * FIRST_VOLUMES 4. So SAMPLE_HOBBY has category 10 and type 2, while SPECIAL_SALE_HOBBY
         * has category 10 and type 3, and only the pair tells them apart.
         */
        public int getType() {
            switch (this) {
                case LIMITED_FREE_COMIC_BOY:
                case LIMITED_FREE_COMIC_GIRL:
                    return 0;

                case LIMITED_SAMPLE_ALL_COMIC_BOY:
                case LIMITED_SAMPLE_ALL_COMIC_GIRL:
                    return 1;

                case SAMPLE_COMIC_BOY:
                case SAMPLE_COMIC_GIRL:
                case SAMPLE_LITERATURE:
                case SAMPLE_LIGHT_NOVEL:
                case SAMPLE_LIGHT_NOVEL_GIRL:
                case SAMPLE_MAGAZINE:
                case SAMPLE_MAGAZINE_BUSINESS:
                case SAMPLE_TEXT:
                case SAMPLE_BUSINESS:
                case SAMPLE_HOBBY:
                    return 2;

                case LIMITED_SPECIAL_PRICE_COMIC_BOY:
                case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
                case LIMITED_SPECIAL_PRICE_LITERATURE:
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
                case LIMITED_SPECIAL_PRICE_BUSINESS:
                case SPECIAL_SALE_HOBBY:
                    return 3;

                case FIRST_VOLUMES_COMIC_BOY:
                case FIRST_VOLUMES_COMIC_GIRL:
                    return 4;
                case NEW_VOLUME:
                case HISTORY:
                case REMOTE_CONFIG:
                default:
                    break;
            }
            return -1;
        }

        public String getTitle(Context context) {
            // Returns an empty string rather than dereferencing a null Context.
            if (context == null) {
                return "";
            }
            // REMOTE_CONFIG has no case here, so it falls out of the switch and gets an empty
            // title; the RecommendCategory constructor supplies a title from the category instead.
            switch (this) {
                case HISTORY:
                    return context.getString(StringResourceIds.browse_category_history);
                case NEW_VOLUME:
                    return context.getString(StringResourceIds.browse_category_new_volume);
                case LIMITED_FREE_COMIC_BOY:
                    return context.getString(StringResourceIds.browse_category_limited_free_comic_boy);
                case LIMITED_FREE_COMIC_GIRL:
                    return context.getString(StringResourceIds.browse_category_limited_free_comic_girl);
                case LIMITED_SAMPLE_ALL_COMIC_BOY:
                    return context.getString(StringResourceIds.browse_category_limited_sample_all_comic_boy);
                case LIMITED_SAMPLE_ALL_COMIC_GIRL:
                    return context.getString(StringResourceIds.browse_category_limited_sample_all_comic_girl);
                case SAMPLE_COMIC_BOY:
                    return context.getString(StringResourceIds.browse_category_sample_comic_boy);
                case SAMPLE_COMIC_GIRL:
                    return context.getString(StringResourceIds.browse_category_sample_comic_girl);
                case SAMPLE_LITERATURE:
                    return context.getString(StringResourceIds.browse_category_sample_literature);
                case SAMPLE_LIGHT_NOVEL:
                    return context.getString(StringResourceIds.browse_category_sample_light_novel);
                case SAMPLE_LIGHT_NOVEL_GIRL:
                    return context.getString(StringResourceIds.browse_category_sample_light_novel_girl);
                case SAMPLE_MAGAZINE:
                    return context.getString(StringResourceIds.browse_category_sample_magazine);
                case SAMPLE_MAGAZINE_BUSINESS:
                    return context.getString(StringResourceIds.browse_category_sample_magazine_business);
                case SAMPLE_TEXT:
                    return context.getString(StringResourceIds.browse_category_sample_text);
                case SAMPLE_BUSINESS:
                    return context.getString(StringResourceIds.browse_category_sample_business);
                case SAMPLE_HOBBY:
                    return context.getString(StringResourceIds.browse_category_sample_hobby);
                case LIMITED_SPECIAL_PRICE_COMIC_BOY:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_comic_boy);
                case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_comic_girl);
                case LIMITED_SPECIAL_PRICE_LITERATURE:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_literature);
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_light_novel);
                case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_light_novel_girl);
                case LIMITED_SPECIAL_PRICE_BUSINESS:
                    return context.getString(StringResourceIds.browse_category_limited_special_price_business);
                case FIRST_VOLUMES_COMIC_BOY:
                    return context.getString(StringResourceIds.browse_category_first_volumes_comic_boy);
                case FIRST_VOLUMES_COMIC_GIRL:
                    return context.getString(StringResourceIds.browse_category_first_volumes_comic_girl);
                case SPECIAL_SALE_HOBBY:
                    return context.getString(StringResourceIds.browse_category_special_sale_hobby);
            }
            return "";
        }
    }

    /**
     * The first two constructors call getTitle on content, so a null there throws a
     * NullPointerException; the RecommendCategory constructor stores it without using it.
     */
    public BrowseContent content;
    /**
     * Resolved once at construction, so it does not follow later resource or locale changes. It is
     * empty when the Context was null or the content has no title case.
     */
    public String title;
    /**
     * Only the RecommendCategory constructor sets this; it stays null for items built from a
     * Context.
     */
    public RecommendCategories.RecommendCategory recommendCategory;
    /**
     * Held by reference, not copied, so later changes to the caller's list show through. It stays
     * null until setRecommendBooks or the three-argument Context constructor supplies it.
     */
    public ArrayList<BookSummary> recommendBooks;

    /**
     * Leaves recommendBooks and recommendCategory null; books can be attached later with
     * setRecommendBooks.
     */
    public BrowseItem(BrowseContent content, Context context) {
        this.content = content;
        this.title = content.getTitle(context);
    }

    public void setRecommendBooks(ArrayList<BookSummary> recommendBooks) {
        this.recommendBooks = recommendBooks;
    }

    /**
     * Same as the two-argument constructor but attaches the books at once; passing null leaves the
     * item without books, just as the shorter form does.
     */
    public BrowseItem(BrowseContent content, Context context, ArrayList<BookSummary> recommendBooks) {
        this.content = content;
        this.title = content.getTitle(context);
        this.recommendBooks = recommendBooks;
    }

    /**
     * Takes the title straight from category.title and ignores the content's own title, so a null
     * category throws a NullPointerException; recommendBooks stays null.
     */
    public BrowseItem(BrowseContent content, RecommendCategories.RecommendCategory category) {
        this.content = content;
        this.title = category.title;
        this.recommendCategory = category;
    }

}
