package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import app.animation.Clock;
import app.ebook.sdk.reader.view.pageview.ReaderView;
import app.ebook.support.AppEnvironment;
import app.layout.pager.LinearPager;
import app.layout.pager.PagerLayout;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.reader.spread.BitmapLayer;
import app.reader.spread.CurlLayer;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.ebook.core.view.RootFrameLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import render.CanvasPaintKit;

/** Turning pages in the book (page curl) style, on the canvas path (no GL here). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerCurlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** An EPUB of a few pages, opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity open() throws Exception {
        return screen.open(ViewerScreen.epub(folder.newFile("snow.epub"), 60));
    }

    /** A swipe on the page's surface from right to left; whileDown runs with the finger still down. */
    private void swipe(Runnable whileDown) throws Exception {
        float w = screen.surface.view.getWidth();
        float y = screen.surface.view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            screen.surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.12f), y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        whileDown.run();
        screen.surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, w * 0.3f, y, 0));
        idle();
    }

    /** A swipe turns the page; the book (curl) style is offered on a GL surface only, so not on this canvas one. */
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

    /** A ready callback added from another, while the pager's pages are not prepared yet, runs and keeps them prepared. */
    @Test
    public void readyCallbackKeepsThePagesPrepared() throws Exception {
        AppEnvironment.init(RuntimeEnvironment.getApplication());
        LinearPager pager = new LinearPager(null);
        boolean[] ran = {false, false};
        pager.removeCallback(() -> pager.addCallback(() -> ran[0] = true));
        idle();
        pager.addRedrawCallback(() -> ran[1] = true);
        idle();
        pager.release();
        assertArrayEquals(new boolean[] {true, true}, ran);
    }

    /** A page bitmap fitted into its layer (aspect fit) gets the page's overlays on the rect it is drawn in. */
    @Test
    public void fittedPageBitmapCarriesItsOverlays() {
        BitmapLayer layer = new BitmapLayer();
        layer.scaleType = BitmapLayer.ScaleType.ResizeAspect;
        layer.setFrame(new Rect2(0, 0, 200, 200));
        layer.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        CanvasPaintKit canvas = CanvasPaintKit.RenderingContextFactory.create(new CanvasPaintKit.CanvasPainter(),
                new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), 200, 200);
        canvas.translate(-100, -100, 0); // the canvas starts with its origin at its centre
        layer.drawContent(new Clock(), canvas);
        float[] corners = {0, 0, 100, 50};
        canvas.getCanvas().getMatrix().mapPoints(corners);
        assertArrayEquals(new float[] {0, 50, 200, 150}, corners, 0.5f);
    }

    /**
     * Converting a point between two page layers takes their locks lower hash first, whichever way it goes, so a
     * conversion the other way (holding the lower one) cannot deadlock with it.
     */
    @Test
    public void pointConversionLocksTheLayersInOneOrder() throws Exception {
        BitmapLayer a = new BitmapLayer(), b = new BitmapLayer();
        BitmapLayer low = a.hashCode() <= b.hashCode() ? a : b, high = low == a ? b : a;
        for (Runnable conversion : new Runnable[] {() -> high.convertPointToLayer(new Point2(0, 0), low),
                () -> high.convertPointFromLayer(new Point2(0, 0), low)}) {
            Thread convert = new Thread(conversion);
            Thread takeHigh = new Thread(() -> { synchronized (high) { } });
            synchronized (low) {
                convert.start();
                while (convert.getState() != Thread.State.BLOCKED) Thread.sleep(1);
                takeHigh.start();
                takeHigh.join(2000);
                assertFalse("the conversion holds the higher layer while it waits", takeHigh.isAlive());
            }
            convert.join();
        }
    }
}
