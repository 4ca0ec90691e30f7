/*
 * Builds Firebase Analytics events for store page views, purchases, searches and notifications,
 * and tracks launch statistics. Static fields hold the session state that the log methods share:
 * the previous URL, the entrance code, the invoke type, the bulk-purchase flag and the
 * notification ID. Each log method reads and updates these fields, then hands its parameters to
 * sendEvent, which resets every user property before logging the event. Launch counters and the
 * session group are kept in AppSettings by the record and increment methods, and are turned into
 * range and slot strings when an event is sent. Every log method except logRecommendEvent returns
 * early when AppConfig.firebaseAnalytics is false, and sendEvent checks the flag as well.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

public class StoreAnalytics {

    /**
     * Filled lazily by getLoginId through loadLoginId whenever it is null or empty.
     */
    public static String loginId;
    /**
     * These flags are sent verbatim as user properties; autoLogin is turned into "true" or "false"
     * inside sendEvent.
     */
    public static Boolean autoLogin = false;
    public static String guestLoggedIn = "false";
    public static String sentMail = "false";
    public static String canceledGuest = "false";
    public static String userType = "guestUser";
    /**
     * -1 means the count is not known yet; while it is negative, sendEvent skips the bookCount and
     * rangeOfBooks properties.
     */
    public static long bookCount = -1L;
    /**
     * The last URL (or search keyword) sent with an event; the next event reports it as prevUrl,
     * and an empty value means there is none.
     */
    public static String prevUrl = "";
    /**
     * Set only when logUrlView sees the select page, and cleared at the start of every logUrlView
     * call and after logBuyBook, so it stays true only if the last logged page was the select
     * page.
     */
    public static Boolean buyMultipleBooks = false;
    /**
     * Code read by getEntrance (0 to 17); the default 0 maps to "StoreTop". List pages overwrite
     * it, and detail, sample and purchase events report it.
     */
    public static int entrance = 0;
    /**
     * Code read by getInvokeType (0 to 5); it is only changed through setInvokeType.
     */
    public static int invokeType = 0;
    /**
     * Added as a parameter only when non-empty, but always written as a user property in
     * sendEvent.
     */
    public static String notificationId = "";

    public static void setAutoLogin(Boolean bIsAutoLogin) {
        autoLogin = bIsAutoLogin;
    }

    /**
     * Read-modify-write of a persisted counter; sendEvent reports it as startupImpressions.
     */
    public static void incrementStartupCounter() {
        AppSettings.setStartupViewDidLoadCount(AppSettings.getStartupViewDidLoadCount() + 1L);
    }

    public static Long getBookCount() {
        return StoreAnalytics.bookCount;
    }

    /**
     * Codes outside 0 to 17 fall through every case and give an empty string.
     */
    public static String getEntrance() {
        String e = "";
        switch (entrance) {
            case 0:
                e = "StoreTop";
                break;
            case 1:
                e = "CategoryTop";
                break;
            case 2:
                e = "SimpleSearch";
                break;
            case 3:
                e = "NewArrival";
                break;
            case 4:
                e = "FreeBooks";
                break;
            case 5:
                e = "Reservation";
                break;
            case 6:
                e = "Schedule";
                break;
            case 7:
                e = "SequelBooks";
                break;
            case 8:
                e = "BestSeller";
                break;
            case 9:
                e = "Feature";
                break;
            case 10:
                e = "Pickup";
                break;
            case 11:
                e = "Author";
                break;
            case 12:
                e = "Publisher";
                break;
            case 13:
                e = "Genre";
                break;
            case 14:
                e = "DetailSearch";
                break;
            case 15:
                e = "WishList";
                break;
            case 16:
                e = "Recommend";
                break;
            case 17:
                e = "Cart";
                break;
        }
        return e;
    }

    /**
     * Codes outside 0 to 5 give an empty string.
     */
    public static String getInvokeType() {
        String o = "";
        switch (invokeType) {
            case 0:
                o = "Normal";
                break;
            case 1:
                o = "NotificationSequel";
                break;
            case 2:
                o = "NotificationDistribution";
                break;
            case 3:
                o = "OpenIn";
                break;
            case 4:
                o = "SchemeWebstore";
                break;
            case 5:
                o = "SchemeKK";
                break;
        }
        return o;
    }

    /**
     * recordSessionGroup treats an empty result as "no group assigned yet".
     */
    public static String getSessionId() {
        return AppSettings.getRandomGroup();
    }

    /**
     * Buckets the persisted activation count, so 37 gives "11-50" and 1001 or more gives "1001-".
     * A negative count passes the <= 10 test and gives "1-10".
     */
    public static String getRangeOfAppLaunch() {
        String range = "";
        long appActive = AppSettings.getAppBecomeActive();
        if (appActive == 0) {
            range = "0";
        } else if (appActive <= 10) {
            range = "1-10";
        } else if (appActive <= 50) {
            range = "11-50";
        } else if (appActive <= 100) {
            range = "51-100";
        } else if (appActive <= 200) {
            range = "101-200";
        } else if (appActive <= 300) {
            range = "201-300";
        } else if (appActive <= 500) {
            range = "301-500";
        } else if (appActive <= 700) {
            range = "501-700";
        } else if (appActive <= 1000) {
            range = "701-1000";
        } else {
            range = "1001-";
        }

        return range;
    }

    /**
     * Bucket boundaries are inclusive upper limits, so 150 gives "101-200". The unknown value -1
     * would give "1-3", which is why sendEvent calls this only when the count is at least 0.
     */
    public static String getRangeOfBooks() {
        String range = "";
        long books = StoreAnalytics.bookCount;
        if (books == 0) {
            range = "0";
        } else if (books <= 3) {
            range = "1-3";
        } else if (books <= 10) {
            range = "4-10";
        } else if (books <= 20) {
            range = "11-20";
        } else if (books <= 60) {
            range = "21-60";
        } else if (books <= 100) {
            range = "61-100";
        } else if (books <= 200) {
            range = "101-200";
        } else if (books <= 300) {
            range = "201-300";
        } else if (books <= 600) {
            range = "301-600";
        } else if (books <= 1000) {
            range = "601-1000";
        } else if (books <= 1500) {
            range = "1001-1500";
        } else if (books <= 2000) {
            range = "1501-2000";
        } else {
            range = "2001-";
        }
        return range;
    }

    public static String getLaunchView() {
        String viewName = "";
        // The screen type is looked up for the login ID stored in the saved credentials, not for
        // the loginId field of this class.
        ScreenSelectionManager.ScreenType screenType = ScreenSelectionManager.getScreenType(AppSettings.loadCredentials().get("loginId"));
        // Any screen type other than the three listed leaves the name empty.
        switch (screenType) {
            case BROWSE:
                viewName = "Recommend";
                break;
            case LIBRARY:
                viewName = "Bookshelf";
                break;
            case STORE:
                viewName = "Store";
                break;
        }

        return viewName;
    }

    /**
     * Returns the key of the time slot with the highest persisted launch count. Because each test
     * is a strict >, ties go to the slot checked first; for example, Weekend_pm and Weekday_day
     * both at 5 give "Weekend_pm". The keys must match the ones written by recordLaunchTime.
     */
    public static String getLaunchTime() {
        String timeZone = "Weekend_midnight";
        long maxLong = AppSettings.getPrefLong("Weekend_midnight");
        long count;

        count = AppSettings.getPrefLong("Weekend_morning");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekend_morning";
        }

        count = AppSettings.getPrefLong("Weekend_am");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekend_am";
        }

        count = AppSettings.getPrefLong("Weekend_pm");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekend_pm";
        }

        count = AppSettings.getPrefLong("Weekend_evening");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekend_evening";
        }

        count = AppSettings.getPrefLong("Weekday_midnight");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekday_midnight";
        }

        count = AppSettings.getPrefLong("Weekday_morning");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekday_morning";
        }

        count = AppSettings.getPrefLong("Weekday_day");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekday_day";
        }

        count = AppSettings.getPrefLong("Weekday_lunch");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekday_lunch";
        }

        count = AppSettings.getPrefLong("Weekday_evening");
        if (count > maxLong) {
            maxLong = count;
            timeZone = "Weekday_evening";
        }

        // "0"が入っているときは空
        if (maxLong == 0)
            timeZone = "";

        return timeZone;
    }

    public static String getLatestLaunchDate() {
        return AppSettings.getLatestLaunchDate();
    }

    public static String getLoginId() {
        // Tries to load again on every call while the value is null or empty.
        if (loginId == null || loginId.isEmpty() || loginId.length() == 0) {
            loadLoginId();
        }
        return loginId;
    }

    // 現在の年月を "yyyy/MM" 形式で保存する
    public static void recordLaunchMonth() {
        AppSettings.setLaunchMonth(DateFormat.format("yyyy/MM", Calendar.getInstance()).toString());
    }

    /**
     * Adds one to the persisted counter for the current time slot. Weekdays have a separate lunch
     * slot for hour 12 only, and hours 9 to 11 and 13 to 16 both count as Weekday_day. For
     * example, a Tuesday at 14:30 gives hour 14 and increments "Weekday_day"; a Saturday at 11:00
     * increments "Weekend_am".
     */
    public static void recordLaunchTime() {
        String value = "";
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK is compared with the SATURDAY and SUNDAY constants in the device's
        // default time zone.
        Boolean isWeekend = (week == Calendar.SATURDAY || week == Calendar.SUNDAY ? true : false);
        if (isWeekend) {
            if (hour >= 0 && hour < 6) {
                value = "Weekend_midnight";
            } else if (hour >= 6 && hour < 10) {
                value = "Weekend_morning";
            } else if (hour >= 10 && hour < 12) {
                value = "Weekend_am";
            } else if (hour >= 12 && hour < 18) {
                value = "Weekend_pm";
            } else if (hour >= 18) {
                value = "Weekend_evening";
            }
        } else {
            if (hour >= 0 && hour < 6) {
                value = "Weekday_midnight";
            } else if (hour >= 6 && hour < 9) {
                value = "Weekday_morning";
            } else if (hour >= 9 && hour < 12) {
                value = "Weekday_day";
            } else if (hour >= 12 && hour < 13) {
                value = "Weekday_lunch";
            } else if (hour >= 13 && hour < 17) {
                value = "Weekday_day";
            } else if (hour >= 17) {
                value = "Weekday_evening";
            }
        }

        if (value.length() > 0) {
            // getPrefLong supplies the current count for the slot, and it is stored back after
            // adding one.
            long lValue = AppSettings.getPrefLong(value);
            lValue++;
            AppSettings.setPrefLong(value, lValue);
        }
    }

    /**
     * Assigns a group once and keeps it across launches.
     */
    public static void recordSessionGroup() {
        // すでにあるときは何もしない
        String sessionGroup = StoreAnalytics.getSessionId();
        if (sessionGroup.length() > 0) return;

        Calendar calendar = Calendar.getInstance();
        int sec = calendar.get(Calendar.SECOND);
        // A,B,C,D,E,Fのいずれかになる
        sec = sec % 10; // 10で割った余り取得
        String group = "";
        if (sec >= 0 && sec < 2) {
            group = "A";
        } else if (sec >= 2 && sec < 4) {
            group = "B";
        } else if (sec >= 4 && sec < 6) {
            group = "C";
        } else if (sec >= 6 && sec < 8) {
            group = "D";
        } else if (sec >= 8 && sec < 10) {
            group = "E";
        } else {
            group = "F";
        }

        AppSettings.setRandomGroup(group);
    }

    /**
     * Falls back to the token when the login is missing, and uses the member ID otherwise.
     */
    public static void loadLoginId() {
        if (LoginInfo.isLoginMissing()) {
            StoreAnalytics.loginId = LoginInfo.getToken();
        } else {
            StoreAnalytics.loginId = LoginInfo.getMemberId();
        }
    }

    public static void setBookCount(long bookCount) {
        StoreAnalytics.bookCount = bookCount;
    }

    /**
     * Sends a caller-named event carrying only the notification ID.
     */
    public static void logNotificationEvent(String eventName, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        // A cart event also moves the entrance to 17 ("Cart"), so the detail and purchase events
        // that follow report Cart as their entry point.
        if (eventName.equals("store_ecart")) {
            setEntrance(17);
        }

        Bundle params = new Bundle();
        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        sendEvent(eventName, params, context);
    }

    public static void logSampleView(final String urlString, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        Bundle params = new Bundle();
        // Only the path goes into sampleId; the query string and host are dropped.
        Uri uri = Uri.parse(urlString);
        String path = uri.getPath();

        if (StoreAnalytics.prevUrl.length() > 0) {
            params.putString("prevUrl", StoreAnalytics.prevUrl);
        }

        params.putString("sampleId", path);
        params.putString("entrance", getEntrance());
        params.putString("invokeType", getInvokeType());

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        sendEvent("store_sample", params, context);
        // prevUrl is updated after the send, so the event carries the previous URL and the next
        // event carries this one.
        StoreAnalytics.prevUrl = urlString;
    }

    /**
     * Maps a store URL to an event in two steps: the path picks a store code, and the code picks
     * the event name, the parameters and the new entrance. Paths that match no case fall back to
     * the banner and full-URL checks below. If nothing matches, no event is sent and prevUrl is
     * left unchanged.
     */
    public static void logUrlView(final String urlString, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        StoreAnalytics.buyMultipleBooks = false;
        Bundle params = new Bundle();
        Uri uri = Uri.parse(urlString);
        String path = uri.getPath();
        String id = null;
        String eventName = "";

        if (StoreAnalytics.prevUrl.length() > 0) {
            params.putString("prevUrl", StoreAnalytics.prevUrl);
        }

        // -1 stays when the path matches no case; the second switch then leaves eventName empty.
        int store = -1;
        switch (path) {
            case "/store/search.php":
                store = 0;
                break;
            case "/store/forthcoming.php":
                store = 1;
                break;
            case "/store/ranking.php":
                store = 2;
                break;
            case "/store/pickup.php":
                store = 3;
                break;
            case "/store/pickup2.php":
                store = 4;
                break;
            case "/store/category.php":
                store = 5;
                break;
            case "/store/authorlist.php":
                store = 6;
                break;
            case "/store/publisherlist.php":
                store = 7;
                break;
            case "/store/genrelist.php":
                store = 8;
                break;
            case "/store/detailsearch.php":
                store = 9;
                break;
            case "/store/feature2.php":
                store = 10;
                break;
            case "/store/detail.php":
                store = 11;
                break;
            case "/booklink/detail.php":
                store = 12;
                break;
            case "/store/select.php":
                store = 13;
                break;
            case "/store/member/wishlist.php":
                store = 14;   // 欲しい本リスト
                break;
            case "/store/member/notifylist.php":
                store = 15;   // 続編通知リスト
                break;
            case "/store/member/buyiap.php":
                store = 16;  // お友達に贈る
                break;
            case "/store/member/review.php": // レビュー投稿画面
                store = 17;
                break;
        }

        switch (store) {
            case 0: {
                String order = uri.getQueryParameter("order");
                String freeFlag = uri.getQueryParameter("freeFlag");
                String pFlag = uri.getQueryParameter("preorderFlag");

                // The flags are checked in a fixed order: preorderFlag first, then
                // order=newArrival, then freeFlag. So "?order=newArrival&freeFlag=1" gives
                // store_newarrival with entrance 3, and a plain search leaves the entrance as it
                // was.
                if (pFlag != null && pFlag.equals("1")) {
                    eventName = "store_reserveList";
                    setEntrance(5); // 予約
                } else if (order != null && !order.isEmpty() && order.equals("newArrival")) {
                    // 新着
                    params.putString("storeCategory", uri.getQueryParameter("category"));
                    eventName = "store_newarrival";
                    setEntrance(3); // 新着

                } else if (freeFlag != null && !freeFlag.isEmpty() && freeFlag.equals("1")) {
                    // フリー本一覧
                    params.putString("storeCategory", uri.getQueryParameter("category"));
                    eventName = "store_freebook";
                    setEntrance(4); // フリー
                } else {
                    // 検索
                    eventName = "store_search";
                }
                break;
            }
            case 1:
                // getQueryParameter returns null when "category" is absent, and the null is stored
                // in the bundle under storeCategory.
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_forthcomging";
                setEntrance(6); // 発売予定
                break;
            case 2:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_bestseller";
                setEntrance(8); // ベストセラー
                break;
            case 3:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_pickup";
                setEntrance(10);    // ピックアップ
                break;
            case 4:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_pickup2";
                setEntrance(10);    // ピックアップ
                break;
            case 5:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_category";
                setEntrance(1); // カテゴリートップ

                break;
            case 6:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_authorlist";
                setEntrance(11);    //作者
                break;
            case 7:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_publisherlist";
                setEntrance(12);    // 出版社
                break;
            case 8:
                params.putString("storeCategory", uri.getQueryParameter("category"));
                eventName = "store_genrelist";
                setEntrance(13);    // ジャンル
                break;
            case 9:
                eventName = "store_detailSearch";
                setEntrance(14);    // 詳細検索
                break;
            case 10:
                // The query key is "featureId", but the bundle key is "featureID".
                params.putString("featureID", uri.getQueryParameter("featureId"));
                eventName = "store_feature";
                setEntrance(9); // 特集
                break;
            case 11: {
                // Detail pages report the entrance and invoke type as they stand now, that is, the
                // value last set by a list page, keyword search or cart event.
                id = uri.getQueryParameter("itemId");
                params.putString("itemId", id);
                String programId = uri.getQueryParameter("programId");
                params.putString("programId", programId);
                params.putString("entrance", getEntrance());
                params.putString("invokeType", getInvokeType());
                eventName = "store_detail";
            }
            break;
            case 12: {
                // The booklink detail path produces the same store_detail event and parameters as
                // the store detail path.
                id = uri.getQueryParameter("itemId");
                params.putString("itemId", id);
                String programId = uri.getQueryParameter("programId");
                params.putString("programId", programId);
                params.putString("entrance", getEntrance());
                params.putString("invokeType", getInvokeType());
                eventName = "store_detail";
            }
            break;
            case 13:
                // logBuyBook reads this flag to log a bulk purchase.
                StoreAnalytics.buyMultipleBooks = true;    // まとめ買いセレクト
                eventName = "store_select";
                break;
            case 14:
                setEntrance(15);    // 欲しい本リスト
                eventName = "store_wishlist";
                break;
            case 15:
                setEntrance(7);    // 通知リスト
                eventName = "store_notifylist";
                break;
            case 16:
                // The present and review pages log events without changing the entrance.
                eventName = "store_present";   // お友達に贈る
                break;
            case 17:
                eventName = "store_review";
                break;
        }

        // Every matched store code sets a non-empty name, so this fallback runs only for paths
        // outside the table.
        if (eventName.isEmpty()) {
            if (path.contains("/promo/3/banner.")) {
                // 16 is the length of "/promo/3/banner.", so "/promo/3/banner.comic.html" gives
                // the category "comic"; with no further dot the rest of the path is used.
                int startIndex = path.indexOf("/promo/3/banner.") + 16;
                int endIndex = path.indexOf(".", startIndex);
                if (endIndex < 0) endIndex = path.length();
                String category = path.substring(startIndex, endIndex);
                params.putString("storeCategory", category);
                eventName = "store_featurelist";
            } else if (urlString.contains("https://store.example/")) {
                params.putString("url", urlString);
                eventName = "store_kkinoppy";
                setEntrance(9); // 特集
            }
        }

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        // Unmatched URLs send nothing and do not become prevUrl.
        if (eventName.isEmpty()) return;

        sendEvent(eventName, params, context);
        StoreAnalytics.prevUrl = urlString;
    }

    public static void setUserType(boolean isNormal) {

        if (isNormal) {
            // sendEvent reports this string as the userType property on every event.
            userType = "generalUser";
        } else {
            userType = "guestUser";
        }
    }

    public static void setInvokeType(int invoke) {
        StoreAnalytics.invokeType = invoke;
    }

    public static void logKeywordSearch(String string, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        Bundle params = new Bundle();

        // Keyword searches always set entrance 2 ("SimpleSearch"), so later detail and purchase
        // events report it.
        setEntrance(2); // 単純検索

        if (StoreAnalytics.prevUrl.length() > 0) {
            params.putString("prevUrl", StoreAnalytics.prevUrl);
        }

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        sendEvent("store_keyword_search", params, context);
        // The keyword, not a URL, becomes prevUrl, so the next event reports the search string as
        // its previous URL.
        StoreAnalytics.prevUrl = string;
    }

    public static void incrementAppBecomeActive() {
        // Read-modify-write of the persisted count that getRangeOfAppLaunch buckets.
        AppSettings.setAppBecomeActive(AppSettings.getAppBecomeActive() + 1);
    }

    public static void setEntrance(int entrance) {
        StoreAnalytics.entrance = entrance;
    }

    /**
     * Resets the user ID and every user property from the current state before each logEvent, so
     * each event carries up-to-date values. The properties are set first and the event is logged
     * last.
     */
    public static void sendEvent(final String eventName, Bundle params, final Context context) {
        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        //ログインID
        firebaseAnalytics.setUserId(StoreAnalytics.getLoginId());
        //自動ログインフラグ
        firebaseAnalytics.setUserProperty("autoLogin", StoreAnalytics.autoLogin ? "true" : "false");
        // ゲストログインフラグ
        firebaseAnalytics.setUserProperty("guestLoggedIn", StoreAnalytics.guestLoggedIn);
        // ゲスト取消フラグ
        firebaseAnalytics.setUserProperty("canceledGuest", StoreAnalytics.canceledGuest);

        //メール送信フラグ
        firebaseAnalytics.setUserProperty("sentMail", StoreAnalytics.sentMail);
        //ユーザータイプ
        firebaseAnalytics.setUserProperty("userType", StoreAnalytics.userType);
        // 起動後インプレッション起動画面表示
        firebaseAnalytics.setUserProperty("startupImpressions", String.valueOf(AppSettings.getStartupViewDidLoadCount()));
        // 起動後インプレッションストア画面表示
        firebaseAnalytics.setUserProperty("storeImpressions",String.valueOf( AppSettings.getStoreViewDidLoadCount()));
        // 起動後インプレッション端末起動
        firebaseAnalytics.setUserProperty("appBecomeActive", String.valueOf(AppSettings.getAppBecomeActive()));
        //蔵書数
        if (StoreAnalytics.getBookCount() >= 0) {
            firebaseAnalytics.setUserProperty("bookCount", String.valueOf(StoreAnalytics.getBookCount()));
            firebaseAnalytics.setUserProperty("rangeOfBooks", StoreAnalytics.getRangeOfBooks());
        }
        // 端末を起動した回数の範囲
        firebaseAnalytics.setUserProperty("rangeOfAppLaunch", StoreAnalytics.getRangeOfAppLaunch());

        // 端末を起動後、最初に表示されるのがどの画面かを表す（Bookshelf、Store、Recommend）
        firebaseAnalytics.setUserProperty("launchView", getLaunchView());

        // 端末を起動した時間帯のうち、最多起動数の時間帯
        firebaseAnalytics.setUserProperty("launchTime", getLaunchTime());

        // 端末が最後に起動した日時
        firebaseAnalytics.setUserProperty("latestLaunchDate", getLatestLaunchDate());

        // プッシュ通知のID
        firebaseAnalytics.setUserProperty("notifcationId", StoreAnalytics.notificationId);

        firebaseAnalytics.logEvent(eventName, params);

    }

    /**
     * Logs a single-book purchase by default, or a multiple-book purchase when the last logged URL
     * view was the select page. urlString is only stored as prevUrl afterwards and is not sent
     * itself.
     */
    public static void logBuyBook(String urlString, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        Bundle params = new Bundle();
        String eventName;

        eventName = "store_buyOneBook";
        if (StoreAnalytics.prevUrl.length() > 0) {
            params.putString("prevUrl", StoreAnalytics.prevUrl);
        }

        params.putString("entrance", getEntrance());
        params.putString("invokeType", getInvokeType());

        if (StoreAnalytics.buyMultipleBooks) {
            eventName = "store_buyMutipleBooks";
        }

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        sendEvent(eventName, params, context);
        StoreAnalytics.prevUrl = urlString;
        // Clearing the flag after sending means the next purchase counts as a single book unless
        // the select page is logged again.
        StoreAnalytics.buyMultipleBooks = false; // リセット
    }

    /**
     * The caller supplies the event name, and the entrance is left unchanged.
     */
    public static void logCategoryEvent(String urlString, String eventName, Context context) {

        if (!AppConfig.firebaseAnalytics) {
            return;
        }

        Bundle params = new Bundle();

        // An empty URL sends no storeCategory; a URL without a category query stores null.
        if (urlString.length() > 0) {
            Uri uri = Uri.parse(urlString);
            params.putString("storeCategory", uri.getQueryParameter("category"));
        }

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }

        sendEvent(eventName, params, context);
    }

    /**
     * This method has no flag check of its own; sendEvent returns before logging when analytics is
     * off.
     */
    public static void logRecommendEvent(String eventName, Context context, String category) {

        Bundle params = new Bundle();

        if (StoreAnalytics.notificationId != null && StoreAnalytics.notificationId.length() > 0) {
            params.putString("notificationId", StoreAnalytics.notificationId);
        }
        // The category is added only when it is non-null and non-empty.
        if ((category != null) && (category.length() > 0)) {
            params.putString("rcmdCategory", category);
        }

        sendEvent(eventName, params, context);
    }
}
