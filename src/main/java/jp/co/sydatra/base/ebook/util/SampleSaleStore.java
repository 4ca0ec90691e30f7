/*
 * Persists two markers in AppSettings. SampleStorage holds today's date as JSON, which is later
 * compared against the current date. ScreenSelectionTimer reads a stored timestamp that is checked
 * against a fixed duration.
 */
package jp.co.sydatra.base.ebook.util;

import android.util.Log;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Calendar;

public class SampleSaleStore {

    /**
     * Each constant maps to one AppSettings string; any other constant would read as empty and
     * drop writes.
     */
    public enum SampleStorage {
        SAVE_SAMPLE;

        public String getSample() {
            switch (this) {
                case SAVE_SAMPLE:
                    return AppSettings.getSaveSampleFileDay();
                default:
                    return "";
            }
        }

        public void setSample(String value) {
            switch (this) {
                case SAVE_SAMPLE:
                    AppSettings.setSaveSampleFileDay(value);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * タイマー設定値
     */
    public enum ScreenSelectionTimer {
        /**
         * The duration is 60 * 60 * 1000 = 3,600,000 ms, one hour.
         */
        SCREEN_SELECTION(60 * 60 * 1000);
        public final long durationMillis;

        ScreenSelectionTimer(long milliseconds) {
            this.durationMillis = milliseconds;
        }

        public long getDuration() {
            return durationMillis;
        }

        public long getStoredTime() {
            long storedTime;
            switch (this) {
                case SCREEN_SELECTION:
                    storedTime = AppSettings.getScreenSelectionTime();
                    break;
                default:
                    storedTime = -1;
            }
            return storedTime;
        }
    }

    /**
     * タイマー判定<br/>
     */
    public static boolean isExpired(ScreenSelectionTimer timer) {
        long currentTime = System.currentTimeMillis();
        long savedTime = timer.getStoredTime();
        // A negative stored time, which is the value for constants without a stored setting, never
        // counts as expired.
        if (savedTime < 0) {
            return false;
        }
        long elapsedTime = currentTime - savedTime;
        // The comparison is strict. For example, stored 1,000,000 and now 4,600,000 give an
        // elapsed 3,600,000, which equals the duration, so the timer is not yet expired.
        return timer.getDuration() < elapsedTime;
    }

    public static void clearSampleDate(SampleStorage keySale) {
        keySale.setSample("");
    }

    public static void saveCurrentDate(SampleStorage keySale) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<SaleDate> jsonAdapter = moshi.adapter(SaleDate.class);
        try {
            // If serialisation throws, the error is only logged and the previous stored value
            // stays.
            keySale.setSample(jsonAdapter.toJson(new SaleDate()));
        } catch (Exception e) {
            Log.e("json put error", "setBrowseSale: ", e);
        }
    }

    static public boolean isSampleDateBeforeToday(SampleStorage keySale){
        String value = keySale.getSample();
        // An empty or cleared value, a null parse result and a logged parse error all yield false.
        if (value == null || "".equals(value)) return false;
        Moshi moshi = new Moshi.Builder().build();
        SampleSaleStore.SaleDate item;
        JsonAdapter<SampleSaleStore.SaleDate> jsonAdapter = moshi.adapter(SampleSaleStore.SaleDate.class);
        try {
            item = jsonAdapter.fromJson(value);
            return (item != null) && (SampleSaleStore.SaleDate.isPastDate(item));
        } catch (Exception e) {
            Log.e("json get error", "isAfterDay: ", e);
        }
        return false;
    }

    public static class SaleDate {
        // フィールド名がそのまま JSON のキーになるため a/b/c のまま (年・月・日)
        public int a;
        public int b;
        public int c;

        public SaleDate() {
            Calendar today = Calendar.getInstance();
            this.a = today.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0), which matches the numbering that set()
            // expects in isPastDate.
            this.b = today.get(Calendar.MONTH);
            this.c = today.get(Calendar.DATE);
        }

        public final boolean isPastDate() {
            boolean result = false;
            Calendar today = Calendar.getInstance();
            Calendar targetDay = Calendar.getInstance();
            // set() keeps the current time of day, and targetDay is created after today. So a
            // saved date equal to today is not before now and gives false; only an earlier
            // calendar day gives true.
            targetDay.set(this.a, this.b, this.c);

            if (today.after(targetDay)) {
                result = true;
            }
            return result;
        }

        public static boolean isPastDate(SampleSaleStore.SaleDate SaleDate) {
            return SaleDate.isPastDate();
        }
    }
}
