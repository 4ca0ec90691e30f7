/*
 * Keeps each user's chosen start screen and the flags that decide whether to ask for it. All
 * choices live in AppSettings as one JSON string: a map from user key to ScreenType, stored under
 * the key "a". Every read parses that string with Moshi. Every write parses it, changes one entry
 * and writes the whole map back, so other users' entries survive. A null or empty user is treated
 * as defaultKey, and missing, null or unparsable data gives BROWSE on read and false from
 * hasScreenType.
 */
package jp.co.sydatra.base.ebook.view.screenselection;

import android.util.Log;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ScreenSelectionManager {

    public enum ScreenType {
        BROWSE,
        STORE,
        LIBRARY;

        public int titleId() {
            switch (this) {
                case LIBRARY:
                    return StringResourceIds.library;
                case STORE:
                    return StringResourceIds.store;
                case BROWSE:
                    return StringResourceIds.recommendation;
                default:
                    return -1;
            }
        }

        public int descriptionId() {
            switch (this) {
                case LIBRARY:
                    return StringResourceIds.screen_selection_description_library;
                case STORE:
                    return StringResourceIds.screen_selection_description_store;
                case BROWSE:
                    return StringResourceIds.screen_selection_description_recommendation;
                default:
                    return -1;
            }
        }

        public int resId() {
            switch (this) {
                case LIBRARY:
                    return DrawableIds.ic_bookshelf;
                case STORE:
                    return AppConfig.storeLink ? DrawableIds.ic_store : DrawableIds.store;
                case BROWSE:
                    return DrawableIds.ic_check;
                default:
                    return -1;
            }
        }

        /**
         * Looks a constant up by its declaration position rather than its name. So 0 gives BROWSE,
         * 1 gives STORE and 2 gives LIBRARY, while any other number, such as -1 or 3, falls back
         * to BROWSE. Reordering the constants changes what a stored number means.
         */
        public static ScreenType valueOf(int value) {
            for (ScreenType result : ScreenType.values()) {
                if (result.ordinal() == value) {
                    return result;
                }
            }
            return ScreenType.BROWSE;
        }
    }

    /**
     * Used as the map key whenever the caller passes a null or empty user, so all such calls read
     * and write one shared entry.
     */
    public static String defaultKey = "guest";

    /** Set to ask for the start screen again at the next launch; cleared once it is used. */
    public static boolean forceSelection = false;

    public static boolean isForceSelection() {
        return forceSelection;
    }

    public static void setForceSelection(boolean flag) {
        forceSelection = flag;
    }

    /**
     * Reads the at-boot setting, not the dialog flag; isScreenSelected below reads the
     * dialog-shown flag, and the two setters pair up the same way.
     */
    public static boolean isScreenSelectionShown() {
        return AppSettings.isUseScreenSelectionAtBoot();
    }

    public static boolean isScreenSelected() {
        return AppSettings.isScreenSelectionDialogShown();
    }

    public static void setScreenSelectionShown(boolean flag) {
        AppSettings.setUseScreenSelectionAtBoot(flag);
    }

    public static void setScreenSelected(boolean flag) {
        AppSettings.setScreenSelectionDialogShown(flag);
    }

    /**
     * Returns BROWSE when nothing is saved, when the JSON is the literal null, when the user has
     * no entry, or when parsing throws. An enum name that Moshi does not know also throws, so it
     * too gives BROWSE.
     */
    public static ScreenType getScreenType(String user) {
        if (user == null || user.length() == 0) user = defaultKey;
        String mapJson = AppSettings.getScreenSelectionAtBoot();
        if (mapJson.equals("")) return ScreenType.BROWSE;

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<ScreenTypeMap> adapater = moshi.adapter(ScreenTypeMap.class);
        try {
            ScreenTypeMap screenMap = adapater.fromJson(mapJson);
            if (screenMap == null) return ScreenType.BROWSE;
            return screenMap.getScreen(user);
        } catch (Exception e) {
            Log.e("json get error", "getScreenType: ", e);
            return ScreenType.BROWSE;
        }
    }

    /**
     * Parses the same way as getScreenType but reports whether an entry exists, so callers can
     * tell a saved BROWSE from the fallback BROWSE.
     */
    public static boolean hasScreenType(String user) {
        if (user == null || user.length() == 0) user = defaultKey;
        String mapJson = AppSettings.getScreenSelectionAtBoot();
        if (mapJson.equals("")) return false;

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<ScreenTypeMap> adapater = moshi.adapter(ScreenTypeMap.class);
        try {
            ScreenTypeMap screenMap = adapater.fromJson(mapJson);
            if (screenMap == null) return false;
            return screenMap.hasScreen(user);
        } catch (Exception e) {
            Log.e("json get error", "getScreenType: ", e);
            return false;
        }
    }

    /**
     * Adds or replaces the user's entry. With no saved JSON, a one-entry map is written, e.g.
     * {"a":{"guest":"STORE"}} for a null user; otherwise the existing map is parsed, updated and
     * written back. If parsing throws or yields null, nothing is written and the old setting
     * stays.
     */
    public static void setScreenType(String user, ScreenType screenType) {
        if (user == null || user.length() == 0) user = defaultKey;
        String mapJson = AppSettings.getScreenSelectionAtBoot();

        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<ScreenTypeMap> adapater = moshi.adapter(ScreenTypeMap.class);
        if (mapJson.equals("")) {
            ScreenTypeMap screenMap = new ScreenTypeMap(user, screenType);
            mapJson = adapater.toJson(screenMap);
            AppSettings.setScreenSelectionAtBoot(mapJson);
        } else {
            try {
                ScreenTypeMap screenMap = adapater.fromJson(mapJson);
                if (screenMap == null) return;
                screenMap.putScreen(user, screenType);
                mapJson = adapater.toJson(screenMap);
                AppSettings.setScreenSelectionAtBoot(mapJson);
            } catch (Exception e) {
                Log.e("json put error", "setScreenType: ", e);
            }
        }
    }

    /**
     * The JSON form of the saved map, with enum values written by constant name. screens can be
     * null after parsing when the JSON gives null for it, so each method checks it: a null map
     * reads as empty, and puts into it are ignored.
     */
    public static class ScreenTypeMap {
        // Stored JSON uses the key "a".
        @Json(name = "a")
        public Map<String, ScreenType> screens = new HashMap<>();

        public ScreenTypeMap(String user, ScreenType screenType) {
            screens.put(user, screenType);
        }

        public ScreenType getScreen(String user) {
            if (screens != null) {
                if (screens.containsKey(user)) return screens.get(user);
                else return ScreenType.BROWSE;
            } else {
                return ScreenType.BROWSE;
            }
        }

        public boolean hasScreen(String user) {
            return screens != null && screens.containsKey(user);
        }

        public void putScreen(String user, ScreenType screenType) {
            if (screens != null) screens.put(user, screenType);
        }
    }
}
