package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Surface;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The viewer's tools and options, each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    private File epub(String name) throws Exception {
        return ViewerScreen.epub(folder.newFile(name), 1);
    }

    /** The book is opened in the app ("open in"), then the viewer opens it as the shelf does. */
    private ViewerActivity open(File book) throws Exception {
        return screen.open(book);
    }

    /** Turning the device shows the lock button; a tap keeps the screen as it stands, a second tap frees it. */
    @Test
    public void lockButtonLocksTheRotation() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        assertEquals(View.GONE, viewer.lockButton.getVisibility());
        viewer.getNavigator().onOrientationChanged(0);
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(viewer.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        viewer.getNavigator().onOrientationChanged(90);
        assertEquals(View.VISIBLE, viewer.lockButton.getVisibility());
        viewer.lockButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        assertTrue(viewer.getNavigator().isLocked());
        viewer.lockButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, viewer.getRequestedOrientation());
    }

    /** The drawer's header shows the book read before; a tap opens it through the relay and closes this one. */
    @Test
    public void recentBookOpensFromTheDrawer() throws Exception {
        File first = epub("snow.epub");
        open(first);
        closeViewer();
        ViewerActivity viewer = open(epub("night.epub"));
        View recent = viewer.findViewById(ViewIds.image_current_book);
        assertEquals(View.VISIBLE, recent.getVisibility());
        recent.performClick();
        Intent relay = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ViewerRelayActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals(NativeMethod4Common.instance.getBookIdByProductId(first.getPath()), relay.getIntExtra("bookId", 0));
        assertTrue(viewer.isFinishing());
    }

    private void tap(float x, float y) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        screen.surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.surface.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /** A double tap zooms into the page; a second double tap goes back to the whole page. */
    @Test
    public void doubleTapZoomsIn() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        float x = screen.surface.view.getWidth() / 2f;
        float y = screen.surface.view.getHeight() / 2f;
        tap(x, y);
        tap(x, y);
        idle();
        assertEquals(1, viewer.getReaderView().getViewMode());
        tap(x, y);
        tap(x, y);
        idle();
        assertEquals(0, viewer.getReaderView().getViewMode());
    }

    /** The double tap zooms in too when its first tap is held still a moment before it is lifted. */
    @Test
    public void aDoubleTapWhoseFirstTapIsHeldZoomsIn() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        float x = screen.surface.view.getWidth() / 2f;
        float y = screen.surface.view.getHeight() / 2f;
        ViewerScreen.touch(screen.surface.view, x, y, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(x, y);
        idle();
        assertEquals(1, viewer.getReaderView().getViewMode());
    }

    /** The system bars that a swipe brings up while reading stay once the overlay opens. */
    @Test
    public void systemBarsStayWithTheOverlay() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        View decor = viewer.getWindow().getDecorView();
        viewer.getOverlay().showOverlay();
        viewer.getOverlay().hideOverlay();
        decor.dispatchSystemUiVisibilityChanged(0);
        viewer.getOverlay().showOverlay();
        idle();
        assertEquals(FullscreenHelper.getSystemUiFlags(true), decor.getSystemUiVisibility());
    }

    /** The brightness menu dims the screen with its own brightness and puts a sepia filter on the page. */
    @Test
    public void brightnessAndColourScheme() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_brightness).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View system = menu.findViewById(ViewIds.viewer_button_brightness_usesystem);
        if (system.isSelected()) {
            system.performClick();
        }
        float before = viewer.getWindow().getAttributes().screenBrightness;
        menu.findViewById(ViewIds.button_brightness_smaller).performClick();
        assertTrue(viewer.getWindow().getAttributes().screenBrightness >= 0.1f);
        assertTrue(viewer.getWindow().getAttributes().screenBrightness < before);
        menu.findViewById(ViewIds.button_color_sepia).performClick();
        idle();
        assertEquals(1, viewer.getReaderView().getFilterType());
    }

    /** The style menu's binding buttons bind the book on the left, then on the right again. */
    @Test
    public void bindingDirectionChanges() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_style).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(ViewIds.viewer_layout_binding).getVisibility());
        menu.findViewById(ViewIds.viewer_button_binding_left).performClick();
        idle();
        assertEquals(1, viewer.getReaderView().getBookForm().getBinding());
        assertTrue(menu.findViewById(ViewIds.viewer_button_binding_left).isSelected());
        menu.findViewById(ViewIds.viewer_button_binding_right).performClick();
        idle();
        assertEquals(2, viewer.getReaderView().getBookForm().getBinding());
    }

    /** The style menu turns the pages as a scroll, then slides them again. */
    @Test
    public void pageStyleChanges() throws Exception {
        ViewerActivity viewer = open(epub("snow.epub"));
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_style).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(ViewIds.viewer_button_style_scroll).performClick();
        idle();
        int binding = viewer.getReaderView().getBookForm().getBinding();
        assertEquals(binding == 2 ? 6 : 7, viewer.getReaderView().getBookForm().getLayoutType());
        menu.findViewById(ViewIds.viewer_button_style_slide).performClick();
        idle();
        assertEquals(1, viewer.getReaderView().getBookForm().getLayoutType());
        assertTrue(viewer.getReaderView().getTotalPageCount() > 0);
    }
}
