package jp.co.sydeza.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydeza.ebooks.view.LauncherActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1 (the process starts) and S2 (the launcher opens the start screen), as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartReadsSettingsAndOpensTheLibraryDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HyBookApplication);
        assertTrue(NetConfig.loaded);
        assertEquals("127.0.0.1:18480", NetConfig.host);
        assertTrue(new java.io.File(DBUtil.getAvailablePath().getPath()).exists());
    }

    @Test
    public void launcherOpensTheRootScreen() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
    }
}
