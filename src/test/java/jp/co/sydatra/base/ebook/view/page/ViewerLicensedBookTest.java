package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.account.LoginJobsTest;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.util.HexUtils;
import jp.co.sydatra.base.ebook.util.LicenseCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A member's protected book (.kbe) read in the viewer once its licence's content key is stored. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLicensedBookTest {
    private static final byte[] CONTENT_KEY = "sixteen byte key".getBytes();

    private static File served(String name) {
        return new File(host.net.ContentServer.get().root, name);
    }

    private ActivityController<jp.co.sydeza.ebooks.view.RootActivity> root;
    private final ViewerScreen screen = new ViewerScreen();

    /**
     * A .kbe as the licensed-archive reader takes it: an EPUB's entries encrypted under the content
     * key (AES/CTR, the reader's second key as IV), its content id as the archive's comment.
     */
    private static void kbe(File file, String contentId) throws Exception {
        File epub = ViewerScreen.epub(new File(file.getPath() + ".epub"), 40);
        try (ZipFile plain = new ZipFile(epub); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry entry : Collections.list(plain.entries())) {
                Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONTENT_KEY, "AES"), new IvParameterSpec(LicenseCrypto.getFallbackKey()));
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(cipher.doFinal(plain.getInputStream(entry).readAllBytes()));
                out.closeEntry();
            }
            out.setComment(contentId);
        }
        epub.delete();
    }

    /** A member who bought the protected book (its file on the server), the device online. */
    @Before
    public void memberWithAProtectedBook() throws Exception {
        LoginJobsTest.online();
        LoginJobsTest.accounts("reader@example.com\tsecret\tM1001");
        kbe(served("files/snow.kbe"), "C901");
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        // the member starts the app: the start signs in again and syncs the member's books
        root = LoginJobsTest.memberStarts("P901\tI901\tSnow Country\tAn Author\tsnow.kbe\n");
    }

    @After
    public void logOut() throws Exception {
        screen.close();
        root.pause().stop().destroy();
        LoginJobsTest.memberLeaves();
    }

    @Test
    public void aProtectedBookOpensOnceItsContentKeyIsStored() throws Exception {
        for (int i = 0; i < 400 && NativeMethod4Common.instance.getBookIdByProductId("P901") <= 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int book = NativeMethod4Common.instance.getBookIdByProductId("P901");
        ViewerScreen.downloadBehindTheCheck(book);

        // no key yet: the viewer asks the licence server, which refuses
        ViewerActivity viewer = screen.open(book);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(StringResourceIds.viewer_error_license_info),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // the viewer, which opened no book, closes (it has no page surface)
        screen.controller.pause().stop().destroy();

        // the key as LicenseConnection stores a granted licence's
        LicenseCrypto.storeContentKey("C901", HexUtils.toHexString(CONTENT_KEY));
        viewer = screen.open(book);
        // the reader decrypted the book's documents: the engine paginated its text
        assertTrue(viewer.getReaderView().getTotalPageCount() > 0);
    }
}
