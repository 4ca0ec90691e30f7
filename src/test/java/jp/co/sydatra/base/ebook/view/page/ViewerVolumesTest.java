/*
 * Robolectric test that walks a signed-in member between two volumes of one series through the
 * viewer's left drawer. Setup puts the member's account and the two served EPUB files in place,
 * binds the host's services and starts the root activity, whose start signs in and syncs the store
 * list; teardown reverses this. The test waits for the sync to register both volumes and sees a
 * normal download of the first refused by the licence server. It then puts both files in place
 * behind the check, opens the first volume and taps the next and previous rows. Each tap finishes
 * the viewer and starts a relay activity, which followTheRelay runs against a faked process list
 * before opening the viewer that the relay starts.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.LoginJobsTest;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The volumes of a member's series, reached from the viewer's left drawer. */
@RunWith(RobolectricTestRunner.class)
public class ViewerVolumesTest {
    /**
     * Resolves a name under the content server's root directory; the two EPUB files registered in
     * setup are taken from there.
     */
    private static File served(String name) {
        return new File(host.net.ContentServer.get().root, name);
    }

    /** A member whose store list holds two volumes of one series (their files on the server), the device online. */
    @Before
    public void memberWithASeries() throws Exception {
        LoginJobsTest.online();
        LoginJobsTest.accounts("reader@example.com\tsecret\tM1001");
        ViewerScreen.epub(served("files/vol1.epub"), 40);
        ViewerScreen.epub(served("files/vol2.epub"), 80);
        // Bound before the member's start below, so the launched app finds the host's services in
        // place.
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // the member starts the app: the start signs in again and syncs the member's books
        root = LoginJobsTest.memberStarts("P801\tI801\tSea Road 1\tAn Author\tvol1.epub\t\t\tT800\t1\n"
                + "P802\tI802\tSea Road 2\tAn Author\tvol2.epub\t\t\tT800\t2\n");
    }

    /**
     * Set by the member's start in setup; teardown drives it through pause, stop and destroy.
     */
    private ActivityController<jp.co.sydeza.ebooks.view.RootActivity> root;
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void logOut() throws Exception {
        // The viewer is closed first, then the root activity, and the member leaves only after
        // both are gone.
        screen.close();
        root.pause().stop().destroy();
        LoginJobsTest.memberLeaves();
    }

    /** Taps the left menu's row of the title given. */
    private static void tapMenuRow(ViewerActivity viewer, int title) throws Exception {
        RecyclerView menu = recyclerView(viewer.getLeftMenu().getView());
        // Measuring at an exact 600 × 4000 and laying out makes the RecyclerView create its row
        // views; without it getChildCount() is 0 and every lookup falls through to the error
        // below.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView row = menu.getChildAt(i).findViewById(ViewIds.viewer_left_menu_option_title);
            // Rows without a title view are skipped. getText() returns a CharSequence, so the
            // resource string is compared with contentEquals.
            if (row != null && viewer.getString(title).contentEquals(row.getText())) {
                menu.getChildAt(i).performClick();
                ViewerScreen.idle();
                return;
            }
        }
        throw new AssertionError(viewer.getString(title) + " is not in the left menu");
    }

    /**
     * Depth-first search that returns the first RecyclerView met, children in order; a leaf that
     * is not one, or a tree without one, gives null.
     */
    private static RecyclerView recyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The viewer that the relay opens on the intent the left menu started. */
    private ViewerActivity followTheRelay(ViewerActivity viewer) throws Exception {
        // The menu tap must have started the relay and finished this viewer; that viewer is closed
        // before the relay runs.
        Intent relay = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ViewerRelayActivity.class.getName(), relay.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
        screen.close();
        // the host lists the viewer's process (":page") while a viewer runs
        ActivityManager host = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(host).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(app, 1, null)));
        // The relay is created while only the main process is listed.
        ViewerRelayActivity relaying = Robolectric.buildActivity(ViewerRelayActivity.class, relay).setup().get();
        ViewerScreen.idle();
        // The relay's next intent is read before the foreground ":page" process is listed; once it
        // is listed and the looper idled, the relay must be finishing.
        Intent next = shadowOf(relaying).getNextStartedActivity();
        ActivityManager.RunningAppProcessInfo page = new ActivityManager.RunningAppProcessInfo(app + ":page", 2, null);
        page.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(host).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(app, 1, null), page));
        ViewerScreen.idle();
        assertTrue(relaying.isFinishing());
        return screen.open(next);
    }

    /**
     * The member's download of the first volume asks the licence server, which refuses; behind the
     * check both volumes are downloaded, and the viewer's left menu goes from one to the other.
     */
    @Test
    public void theLeftMenuOpensTheNextAndThePreviousVolume() throws Exception {
        // Polls up to 400 times, 25 ms apart (about 10 s), until the sync has registered the
        // second volume; an id of 0 or less counts as not yet there. Each round idles the main
        // looper so posted work can run.
        for (int i = 0; i < 400 && NativeMethod4Common.instance.getBookIdByProductId("P802") <= 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int first = NativeMethod4Common.instance.getBookIdByProductId("P801");
        int second = NativeMethod4Common.instance.getBookIdByProductId("P802");
        BookAttribute attribute = (BookAttribute) NativeMethod4Common.instance.getBookAttribute(first, null);
        // A plain download with the first volume's URLs, format and encryption flag, the route the
        // licence server refuses.
        new DownloadManager().startDownload(attribute.getDownloadUrlArray(), first, attribute.getFormat(), attribute.isEncryptFlag(), false);
        String refused = RuntimeEnvironment.getApplication().getString(StringResourceIds.message_not_downloadable);
        // Same 10 s budget for the refusal toast; the assertion after the loop fails the test if
        // it never showed.
        for (int i = 0; i < 400 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((String[]) NativeMethod4Viewer.instance.getFilePath(first, false, null))[0]);

        // Both files are put in place by the helper, not by the refused download, so the viewer
        // can open either one.
        ViewerScreen.downloadBehindTheCheck(first);
        ViewerScreen.downloadBehindTheCheck(second);
        ViewerActivity viewer = screen.open(first);
        tapMenuRow(viewer, StringResourceIds.menu_next_read);
        viewer = followTheRelay(viewer);
        // After the relay, the new viewer's session holds the second book, and a positive page
        // count shows its file was opened.
        assertEquals(second, viewer.getBookSession().getBookId());
        assertTrue(viewer.getReaderView().getTotalPageCount() > 0);
        tapMenuRow(viewer, StringResourceIds.menu_before_read);
        viewer = followTheRelay(viewer);
        assertEquals(first, viewer.getBookSession().getBookId());
    }
}
