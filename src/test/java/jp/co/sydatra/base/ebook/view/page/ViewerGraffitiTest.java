package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;
import java.time.Duration;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The viewer's freehand notes, each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerGraffitiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();
    private int bookId;

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** A comic (a fixed-layout EPUB of two pictures), opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity openComic() throws Exception {
        File book = folder.newFile("comic.epub");
        String[] entries = {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Cats</dc:title><meta property=\"rendition:layout\">pre-paginated</meta></metadata>"
                        + "<manifest><item id=\"p1\" href=\"p1.xhtml\"/><item id=\"p2\" href=\"p2.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"p1\"/><itemref idref=\"p2\"/></spine></package>",
                "OEBPS/p1.xhtml", "<html><body><img src=\"p1.png\"/></body></html>",
                "OEBPS/p2.xhtml", "<html><body><img src=\"p2.png\"/></body></html>"};
        ViewerScreen.zip(book, entries);
        ViewerActivity viewer = screen.open(book);
        bookId = screen.bookId;
        return viewer;
    }

    /** A touch on the page: down, held for the given time, moved through the points given (fractions of the page), up. */
    private void touch(long holdMillis, float... points) throws Exception {
        SurfaceView page = screen.surface.view;
        long now = SystemClock.uptimeMillis();
        float x = points[0] * page.getWidth();
        float y = points[1] * page.getHeight();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        for (int i = 2; i < points.length; i += 2) {
            x = points[i] * page.getWidth();
            y = points[i + 1] * page.getHeight();
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            idle();
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis + points.length * 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The freehand notes of the book in the database. */
    private Annotation[] graffiti() {
        return java.util.Arrays.stream((Annotation[]) NativeMethod4Viewer.instance.getAnnotationArray(bookId, false, null))
                .filter(a -> a.getMarkTypeValue() == 2)
                .toArray(Annotation[]::new);
    }

    /** A long press on a picture starts drawing; a stroke is drawn and saved from the speed dial. */
    private void drawStroke(ViewerActivity viewer) throws Exception {
        touch(1000, 0.5f, 0.5f);
        assertEquals(ViewerOverlay.Section.GRAFFITI, viewer.getOverlay().getCurrentSection());
        touch(50, 0.3f, 0.3f, 0.4f, 0.35f, 0.5f, 0.4f, 0.6f, 0.45f);
        SpeedDialView dial = ((ViewerGraffitiFragment) viewer.getOverlay().getCurrentFragment()).mSpeedDial;
        dial.open();
        idle();
        ((FabWithLabelView) dial.findViewById(6)).getFab().performClick();
        idle();
    }

    /** A stroke drawn and saved lands in the database and shows on the page. */
    @Test
    public void strokeIsDrawnAndSaved() throws Exception {
        ViewerActivity viewer = openComic();
        drawStroke(viewer);
        assertEquals(ViewerOverlay.Section.MAIN, viewer.getOverlay().getCurrentSection());
        assertEquals(1, graffiti().length);
        assertEquals(1, viewer.getBookSession().getHighlights().size());
        Bitmap shown = screen.surface.bitmap;
        assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 7 / 10));
        assertNotEquals(Color.WHITE, shown.getPixel((int) (0.45f * shown.getWidth()), (int) (0.375f * shown.getHeight())));
    }

    /** A tap on a drawing opens its editor; a width and a colour change it in the database, the trash deletes it. */
    @Test
    public void drawingIsRecolouredAndDeleted() throws Exception {
        ViewerActivity viewer = openComic();
        drawStroke(viewer);
        String colour = graffiti()[0].getMarkColor();
        touch(50, 0.4f, 0.35f);
        assertEquals(ViewerOverlay.Section.SELECT_GRAFFITI, viewer.getOverlay().getCurrentSection());
        viewer.findViewById(ViewIds.graffiti_pallet_button_bold).performClick();
        idle();
        AnnotationMark stored = new AnnotationMark(graffiti()[0]);
        stored.loadGraffiti(viewer.getBookSession().filePath);
        assertEquals(2, stored.getGraffitiData().lineWidth);
        viewer.findViewById(ViewIds.graffiti_pallet_button_red).performClick();
        idle();
        assertNotEquals(colour, graffiti()[0].getMarkColor());
        viewer.findViewById(ViewIds.graffiti_pallet_button_trash).performClick();
        idle();
        assertEquals(ViewerOverlay.Section.MAIN, viewer.getOverlay().getCurrentSection());
        assertEquals(0, graffiti().length);
    }
}
