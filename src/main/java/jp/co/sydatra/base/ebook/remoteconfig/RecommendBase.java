/*
 * Holds the display fields shared by the logged-in and guest recommendation texts and provides the
 * date helpers their constructors use. parseDate turns a configured string into a Calendar or
 * null. isWithinPeriod compares the current time against the two bounds.
 */
package jp.co.sydatra.base.ebook.remoteconfig;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * 表示期間や説明文・色など、おすすめの文言に関する設定を管理します
 */
public class RecommendBase {
    public String description = "";
    public String color = "";
    public double fontSize = 0;
    public Calendar startDate = null;
    public Calendar endDate = null;
    public String url = "";

    /**
     * Expects year/month/day hour:minute text, read in the device's default time zone; returns
     * null for an empty value or for text that fails to parse.
     */
    public Calendar parseDate(FirebaseRemoteConfig config, String key) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        String string = config.getString(key);

        if (string.equals("")) {
            return null;
        }

        try {
            calendar.setTime(sdf.parse(string));
        } catch (Exception e) {
            Log.e("parse error", "RCRecommendDescription: Can not parse String to Calender: ", e);
            return null;
        }

        return calendar;
    }

    /**
     * Both bounds are exclusive, and a null bound makes the result false.
     */
    public boolean isWithinPeriod(Calendar startDate, Calendar endDate) {
        Calendar now =Calendar.getInstance();
        return now.after(startDate) && now.before(endDate);
    }
}
