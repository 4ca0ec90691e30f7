/*
 * Checks that values written through one ProviderPreferences keep their type when a second
 * instance of the same name reads them, and that absent or removed keys give back the caller's
 * default.
 */
package jp.co.sydatra.base.ebook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Process-safe preferences go through the app's SharedPreferenceProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderPreferencesTest {

    @Test
    public void valuesKeepTheirTypeAcrossTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        ProviderPreferences prefs = new ProviderPreferences("account", context);
        prefs.putString("loginId", "reader@example.com");
        prefs.putInt("count", 7);
        prefs.putBoolean("locked", true);

        // A new instance over the same name reads the values, so they are not held only in the
        // object that wrote them.
        ProviderPreferences again = new ProviderPreferences("account", context);
        assertEquals("reader@example.com", again.getString("loginId", ""));
        assertEquals(7, again.getInt("count", 0));
        assertTrue(again.getBoolean("locked", false));
        // The same value shows in the platform SharedPreferences file of that name, which the test
        // reads directly.
        assertEquals("reader@example.com", context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("loginId", null));
    }

    @Test
    public void missingAndRemovedKeysGiveTheDefault() {
        ProviderPreferences prefs = new ProviderPreferences("appControl", RuntimeEnvironment.getApplication());
        assertEquals(42L, prefs.getLong("never", 42L));
        prefs.putString("control", "x");
        // removeKey is given the value's kind as its second argument, "string" here to match the
        // putString above.
        prefs.removeKey("control", "string");
        assertEquals("none", prefs.getString("control", "none"));
    }
}
