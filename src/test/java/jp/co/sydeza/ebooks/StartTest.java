package jp.co.sydeza.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.view.LauncherActivity;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * S1 (the process starts), S2 (the launcher opens the start screen) and S7 (a guest goes on to the
 * library), as a user starts them.
 */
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

    @Test
    public void guestGoesOnToTheLibrary() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // first start: the sample books are registered in the background, then the choice shows
        for (int i = 0; i < 100 && root.findViewById(R.id.layout_buttons).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_buttons).getVisibility());
        root.findViewById(R.id.button_guest).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());

        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame));
    }
}
