package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ebook.sdk.reader.view.pageview.ReaderView;
import app.layout.pager.PagerLayout;
import app.reader.spread.CurlLayer;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.util2.AppSettings;
import jp.co.sydatra.ebook.core.view.RootFrameLayout;

import jp.co.sydeza.ebooks.view.LauncherActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** V2 in the book (page curl) style, on the canvas path (no GL here). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerCurlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<ViewerActivity> viewerController;
    private ViewerActivityTest.WindowSurface surface;

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void closeViewer() throws Exception {
        if (viewerController != null && !viewerController.get().isDestroyed()) {
            for (SurfaceHolder.Callback callback : shadowOf(surface.view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(surface);
            }
            viewerController.pause().stop().destroy();
            idle();
        }
    }

    /** An EPUB of a few pages, opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity open() throws Exception {
        File book = folder.newFile("snow.epub");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("The train came out of the long tunnel into the snow country. ");
        }
        String[] entries = {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Snow Country</dc:title></metadata>"
                        + "<manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>" + text + "</p></body></html>"};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(book))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup().get();
        for (int i = 0; i < 600 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int bookId = NativeMethod4Common.instance.getBookIdByProductId(book.getPath());
        String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("fromFirst", false).putExtra("bookId", bookId).putExtra("progressive", false)
                .setData(Uri.fromFile(new File(path[0])));
        viewerController = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        idle();
        surface = ViewerActivityTest.surfaceReady(viewerController.get().getWindow().getDecorView());
        for (int i = 0; i < 5 && viewerController.get().getReaderView().getTotalPageCount() == 0; i++) {
            idle();
        }
        return viewerController.get();
    }

    /** A swipe on the page's surface from right to left; whileDown runs with the finger still down. */
    private void swipe(Runnable whileDown) throws Exception {
        float w = surface.view.getWidth();
        float y = surface.view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.12f), y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        whileDown.run();
        surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, w * 0.3f, y, 0));
        idle();
    }

    /** V2: a swipe turns the page; the book (curl) style is offered on a GL surface only, so not on this canvas one. */
    @Test
    public void swipeTurnsThePage() throws Exception {
        ViewerActivity viewer = open();
        swipe(() -> { });
        assertEquals(1, viewer.getReaderView().getPageIndexes()[0]);
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_style).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(menu.findViewById(ViewIds.viewer_button_style_book).isEnabled());
    }

    /**
     * The book style, chosen before on a GL surface: the page's curl layer curls under the finger and the swipe
     * turns to the next page (the curl itself is drawn on GL only).
     */
    @Test
    public void curlStyleTurnsThePage() throws Exception {
        AppSettings.setPageStyleTextPort(0);
        ViewerActivity viewer = open();
        assertEquals(10, viewer.getReaderView().getBookForm().getLayoutType());
        PagerLayout pager = (PagerLayout) ReaderView.getLayout(RootFrameLayout.getPageView((RootFrameLayout) viewer.getReaderView()));
        CurlLayer page = pager.getPage(0).getPages()[0];
        swipe(() -> assertTrue((Float) page.getProperty("curlingEffectLayer.distance") > 0));
        assertEquals(1, viewer.getReaderView().getPageIndexes()[0]);
    }
}
