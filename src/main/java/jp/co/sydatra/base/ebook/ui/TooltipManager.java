/*
 * Tracks hint badges drawn on views, keyed by each TooltipKey's toString(). A preference stored
 * under the same key is the shared state: true means dismissed, and every show method writes it
 * true whenever it does not draw a badge. The static tooltips map holds at most one live BadgeView
 * per key, so storeTooltip and dismissTooltip can unbind the badge from its view later.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class TooltipManager {
    /**
     * Shared by all callers for the life of the process; an entry stays until it is replaced,
     * cleared or dismissed.
     */
    public static Map<String, com.allenliu.badgeview.BadgeView> tooltips = new HashMap<>();

    public interface TooltipKey {
    }

    public enum FeatureTooltipKey implements TooltipKey {
        LIBRARY_OVERFLOW,
        LIBRARY_BOOKSHELF_BACKGROUND_TYPE,
        LIBRARY_BOOKSHELF_BACKGROUND_WALLPAPER,
        LIBRARY_BOOKSHELF_CAPTURE,
        LIBRARY_BOOKSHELF_SERCRET_BOOKSHELF,
        VIEWER_BIBLIOGRAPHY,
        LEFTMENU_SECRET,
        PREFERENCE_SECRET
    }

    public enum ScreenSelectionTooltipKey implements TooltipKey {
        LEFTMENU_SETTING_SCREEN_SELECTION,
        PREFERENCE_SCREEN_SELECTION
    }

    public enum IconTooltipKey implements TooltipKey {
        NEW_RELEASE,
        LEFT_MENU_ICON,
        MENU_ICON
    }

    /**
     * Marks the key as dismissed and drops the stored tooltip without calling unbind() on it.
     */
    public static void clearTooltip(TooltipKey tooltipKey) {
        // The preference is written first, and it is written even when no badge is stored.
        AppSettings.setPrefBoolean(tooltipKey.toString(), true);
        tooltips.remove(tooltipKey.toString());
    }

    /**
     * Unlike clearTooltip, this calls unbind() on a stored tooltip before removing it.
     */
    public static void dismissTooltip(TooltipKey tooltipKey) {
        AppSettings.setPrefBoolean(tooltipKey.toString(), true);
        if (tooltips.containsKey(tooltipKey.toString())) {
            tooltips.get(tooltipKey.toString()).unbind();
            tooltips.remove(tooltipKey.toString());
        }
    }

    public static boolean isDismissed(TooltipKey tooltipKey) {
        return AppSettings.isPrefTrue(tooltipKey.toString());
    }

    public static void showNewBadge(Context context, TooltipKey tooltipKey, View view) {
        if (shouldShowTooltip(tooltipKey)) {
            // Text badge "New" at size 21 with a transparent background; text colour -65536 is
            // 0xFFFF0000, opaque red.
            storeTooltip(tooltipKey, com.allenliu.badgeview.BadgeFactory.create(context).setBadgeCount("New").setTextSize(21).setBadgeBackground(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.transparent)).setTextColor(-65536).bind(view));
        } else {
            AppSettings.setPrefBoolean(tooltipKey.toString(), true);
        }
    }

    public static void showTooltipIfDismissed(Context context, TooltipKey tooltipKey, View view) {
        // This is the opposite test to showTooltipIfNotDismissed: the dot appears only when the
        // key's preference is already true.
        if (isDismissed(tooltipKey)) {
            storeTooltip(tooltipKey, com.allenliu.badgeview.BadgeFactory.createDot(context).bind(view));
        } else {
            AppSettings.setPrefBoolean(tooltipKey.toString(), true);
        }
    }

    public static void showTooltipIfNotDismissed(Context context, TooltipKey tooltipKey, View view) {
        // Uses the same test as showNewBadge, but draws a plain dot.
        if (shouldShowTooltip(tooltipKey)) {
            storeTooltip(tooltipKey, com.allenliu.badgeview.BadgeFactory.createDot(context).bind(view));
        } else {
            AppSettings.setPrefBoolean(tooltipKey.toString(), true);
        }
    }

    /**
     * At most one tooltip is kept per key; an existing one gets unbind() called on it before it is
     * replaced.
     */
    public static void storeTooltip(TooltipKey tooltipKey, com.allenliu.badgeview.BadgeView tooltip) {
        // Unbinding first takes the old badge off its view before the map forgets it.
        if (tooltips.containsKey(tooltipKey.toString())) {
            tooltips.get(tooltipKey.toString()).unbind();
            tooltips.remove(tooltipKey.toString());
        }
        tooltips.put(tooltipKey.toString(), tooltip);
    }

    public static boolean shouldShowTooltip(TooltipKey tooltipKey) {
        // Inverse of isDismissed, reading the same preference key.
        return !AppSettings.isPrefTrue(tooltipKey.toString());
    }
}
