package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.fields;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.tags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;

import app.reader.page.PageView;

import java.io.File;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.ebook.core.view.RootFrameLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** HBC books and image zips: opened in the app, the viewer shows their pages or says it can't read them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerBooksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** The book is opened in the app ("open in"), then the viewer opens it as the shelf does. */
    private PageView open(File book) throws Exception {
        return screen.open(book).getReaderView();
    }

    /** An image zip (pages but no HBC index) has no renderer: the viewer says it can't read the book. */
    @Test
    public void imageZipCannotBeRead() throws Exception {
        PageView pages = open(ViewerScreen.zip(folder.newFile("snow.zip"), "001.png", ViewerScreen.png(60, 80, Color.TRANSPARENT)));
        assertEquals(0, pages.getTotalPageCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.viewer_error_noread_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void hbcOpens() throws Exception {
        short one = 1;
        short none = 0;
        byte[] tile = fields((short) 3, 31, 60, 80, 0, 0, 0, 0, "p.png");
        byte[] page = tags("SDCPAGE", 1, fields(one), 2, fields(0, 0, 60, 80, 0, 0, one, tile));
        File hbc = ViewerScreen.zip(folder.newFile("snow.hbc"),
                "snow.ctd", tags("SDCOMIC", 1, fields("001"), 8, fields("snow.idt"), 6, fields(one), 7, fields(one, "One", "")),
                "snow.idt", tags("SDCINDX", 1, fields(one), 2, fields(one), 3, fields((short) 2, none, none,
                        none, none, "p1.pgd", 0, 0, "p1.acd", 60, 80, none, none, "p2.pgd", 0, 0, "p2.acd", 60, 80)),
                "p1.pgd", page, "p2.pgd", page, "p.png", ViewerScreen.png(60, 80, Color.BLACK));
        PageView pages = open(hbc);
        assertEquals(2, pages.getTotalPageCount());
        assertEquals(0, pages.getPageIndexes()[0]);
        assertTrue(screen.drawn());
        // The page's rect on screen keeps the page's 60x80 shape.
        Rect shown = ((RootFrameLayout) pages).getScreenPageRect();
        assertEquals(shown.width() * 80 / 60f, shown.height(), 1f);
    }
}
