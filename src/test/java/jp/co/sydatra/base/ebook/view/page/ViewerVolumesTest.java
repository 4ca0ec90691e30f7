package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util2.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** V28: the volumes of a member's series, reached from the viewer's left drawer and the book's end. */
@RunWith(RobolectricTestRunner.class)
public class ViewerVolumesTest {
    private static File served(String name) {
        return new File(host.net.ContentServer.get().root, name);
    }

    /** A member whose store list holds two volumes of one series (their files on the server), the device online. */
    @Before
    public void memberWithASeries() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Files.write(served("accounts.tsv").toPath(), "reader@example.com\tsecret\tM1001\n".getBytes("UTF-8"));
        Files.write(served("catalogue.tsv").toPath(), ("P801\tI801\tSea Road 1\tAn Author\tvol1.epub\t\t\tT800\t1\n"
                + "P802\tI802\tSea Road 2\tAn Author\tvol2.epub\t\t\tT800\t2\n").getBytes("UTF-8"));
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        new LoginService().loginHyBook("reader@example.com", "secret", null);
        new LoginService().logout("");
        // the member starts the app: the start signs in again and syncs the member's books
        root = Robolectric.buildActivity(jp.co.sydeza.ebooks.view.RootActivity.class).setup();
    }

    private ActivityController<jp.co.sydeza.ebooks.view.RootActivity> root;

    @After
    public void logOut() throws Exception {
        root.pause().stop().destroy();
        new LoginService().logout("");
        LoginInfo.clearCredentials();
        served("catalogue.tsv").delete();
        served("accounts.tsv").delete();
    }

    /**
     * V28 starts in the viewer of a bought volume; here it stops before: the shelf's download of
     * the member's volume asks the licence server, which refuses, so no bought volume opens.
     */
    @Test
    public void aBoughtVolumeStaysBehindTheLicenceCheck() throws Exception {
        for (int i = 0; i < 400 && NativeMethod4Common.instance.getBookIdByProductId("P801") <= 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int bookId = NativeMethod4Common.instance.getBookIdByProductId("P801");
        assertTrue(bookId > 0);
        BookAttribute attribute = (BookAttribute) NativeMethod4Common.instance.getBookAttribute(bookId, null);
        new DownloadManager().startDownload(attribute.getDownloadUrlArray(), bookId, attribute.getFormat(), attribute.isEncryptFlag(), false);
        String refused = RuntimeEnvironment.getApplication().getString(StringResourceIds.message_not_downloadable);
        for (int i = 0; i < 400 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null))[0]);
    }
}
