package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.page.PageView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.core.common.HBPageView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The viewer's jobs, each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    private static String text(String sentence, int times) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < times; i++) {
            text.append(sentence).append(' ');
        }
        return text.toString();
    }

    private File epub() throws Exception {
        return ViewerScreen.zip(folder.newFile("snow.epub"),
                "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Snow Country</dc:title></metadata>"
                        + "<manifest><item id=\"c1\" href=\"c1.xhtml\"/><item id=\"c2\" href=\"c2.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>" + text("The train came out of the long tunnel into the snow country.", 30) + "</p></body></html>",
                "OEBPS/c2.xhtml", "<html><body><p>" + text("The earth lay white under the night sky.", 30) + "</p></body></html>");
    }

    private File plainBook(String name) throws Exception {
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), ("title: Snow Country\n# One\n" + text("The train came out of the long tunnel.", 30)
                + "\n# Two\n" + text("The earth lay white under the night sky.", 30) + "\n").getBytes("UTF-8"));
        return file;
    }

    /** Each format the viewer reads opens at its first page, with its title, chapters and pages. */
    @Test
    public void opensEachFormat() throws Exception {
        for (File book : new File[] {epub(), plainBook("snow.zbf"), plainBook("snow.book")}) {
            ViewerActivity viewer = screen.open(book);
            PageView pages = viewer.getReaderView();
            assertEquals("Snow Country", pages.getBookTitle());
            assertTrue(pages.getTotalPageCount() > 1);
            assertEquals(0, pages.getPageIndexes()[0]);
            assertTrue(screen.drawn());
            screen.close();
        }
    }

    /** A viewer started without a book (its intent holds no data) finishes at once and is destroyed cleanly. */
    @Test
    public void withoutABookTheViewerCloses() throws Exception {
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, new Intent()).create();
        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
        assertTrue(viewer.get().isDestroyed());
    }

    /** A double tap on a book of the shelf brings the viewer up on it (the shelf as LibraryShelfTest sees it: its screen size, no native drawing). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aBookDoubleTappedOnTheShelfOpens() throws Exception {
        Intent intent = screen.doubleTapOnTheShelf();
        ViewerActivity viewer = screen.open(intent);
        assertEquals("Sample book", viewer.getReaderView().getBookTitle());
        assertTrue(viewer.getReaderView().getTotalPageCount() > 0);
        assertEquals(0, viewer.getReaderView().getPageIndexes()[0]);
        assertEquals(intent.getIntExtra("bookId", 0), viewer.getBookSession().getBookId());
    }

    /** The double tap opens the book too when its first tap is held still a moment before it is lifted. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aDoubleTapWhoseFirstTapIsHeldOpensTheBook() throws Exception {
        Intent intent = screen.doubleTapOnTheShelf(200);
        assertNotNull(intent);
        assertTrue(intent.getIntExtra("bookId", 0) > 0);
    }

    private void key(ViewerActivity viewer, int keyCode) throws Exception {
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** The volume keys turn the pages, one key each way, in each format. */
    @Test
    public void volumeKeysTurnThePages() throws Exception {
        for (File book : new File[] {epub(), plainBook("snow.zbf"), plainBook("snow.book")}) {
            ViewerActivity viewer = screen.open(book);
            PageView pages = viewer.getReaderView();
            assertEquals(0, pages.getPageIndexes()[0]);
            key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertEquals(1, pages.getPageIndexes()[0]);
            key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertEquals(2, pages.getPageIndexes()[0]);
            key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
            assertEquals(1, pages.getPageIndexes()[0]);
            screen.close();
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen's frames for a second and a half: views that animate on drawing (a drawer sliding in) move. */
    private static void drawFrames(ViewerActivity viewer) throws Exception {
        View window = viewer.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        idle();
    }

    /** Clicks the list row that shows the text. */
    private void clickRow(ViewerActivity viewer, String text) throws Exception {
        View row = findText(viewer.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /** The bottom bar's index opens the table of contents; a chapter's row jumps to its page, in each format. */
    @Test
    public void tableOfContentsJumpsToAChapter() throws Exception {
        File[] books = {epub(), plainBook("snow.zbf"), plainBook("snow.book")};
        String[] chapters = {"c2.xhtml", "Two", "Two"};
        for (int i = 0; i < books.length; i++) {
            ViewerActivity viewer = screen.open(books[i]);
            PageView pages = viewer.getReaderView();
            viewer.getOverlay().showOverlay();
            viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
            drawFrames(viewer);
            assertTrue(viewer.getDrawerLayout().isMenuOpen());
            clickRow(viewer, chapters[i]);
            // the last chapter, "Two" (a .book's list opens with its cover)
            int chapterPage = pages.getPageIndexAtCharacterIndex(pages.getBookIndexList().get(pages.getBookIndexList().size() - 1).getCharacterIndex());
            assertTrue(books[i].getName(), chapterPage > 0);
            assertEquals(chapterPage, pages.getPageIndexes()[0]);
            screen.close();
        }
    }

    /** A table of contents reloaded when the book's index can't be read counts no rows of the one before. */
    @Test
    public void failedIndexReloadLeavesNoOldRows() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        ViewerLeftMenuFragment menu = viewer.getLeftMenu();
        HBPageView pages = menu.pageView;
        menu.pageView = (HBPageView) Proxy.newProxyInstance(HBPageView.class.getClassLoader(), new Class<?>[] {HBPageView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getBookIndexList")) throw new IllegalStateException("index unreadable");
                    return method.invoke(pages, args);
                });
        assertTrue(menu.menuAdapter.getSectionItemCount(0) > 0);
        menu.startIndexLoad();
        idle();
        assertEquals(0, menu.menuAdapter.getSectionItemCount(0));
    }

    private static int bookmarks(ViewerActivity viewer) {
        Object[] found = (Object[]) NativeMethod4Viewer.instance.getBookmarkArray(viewer.getBookSession().getBookId(), false, null);
        return found == null ? 0 : found.length;
    }

    /** The top bar's bookmark button adds a bookmark to the page shown, and removes it again. */
    @Test
    public void bookmarkButtonAddsAndRemovesABookmark() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
        viewer.getOverlay().showOverlay();
        idle();
        View button = viewer.findViewById(ViewIds.button_bookmark);
        button.performClick();
        idle();
        assertEquals(1, bookmarks(viewer));

        assertTrue(button.isSelected());
        assertEquals(1, viewer.getBookSession().getBookmarks().get(0).getPageIndex());
        assertTrue(viewer.getBookSession().getBookmarks().get(0).getStartIndex() > 0);
        button.performClick();
        idle();
        assertEquals(0, bookmarks(viewer));
    }

    /** The top bar's search finds a word and shows its page; a word not in the book says so, in each format. */
    @Test
    public void searchShowsThePageOfAWord() throws Exception {
        for (File book : new File[] {epub(), plainBook("snow.zbf"), plainBook("snow.book")}) {
            ViewerActivity viewer = screen.open(book);
            PageView pages = viewer.getReaderView();
            viewer.getOverlay().showOverlay();
            viewer.findViewById(ViewIds.viewer_button_search).performClick();
            idle();
            EditText word = viewer.findViewById(ViewIds.edit_search);
            word.setText("white");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
            int lastChapter = pages.getBookIndexList().size() - 1;
            assertEquals(book.getName(), pages.getPageIndexAtCharacterIndex(pages.getBookIndexList().get(lastChapter).getCharacterIndex()), pages.getPageIndexes()[0]);
            word.setText("camel");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
            assertEquals(viewer.getString(StringResourceIds.search_noresult), ShadowToast.getTextOfLatestToast());
            screen.close();
        }
    }

    /** The page read is kept when the viewer is left with back, and the book opens there again. */
    @Test
    public void readingPositionIsKept() throws Exception {
        File book = epub();
        ViewerActivity viewer = screen.open(book);
        for (int i = 0; i < 4; i++) {
            key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertEquals(4, viewer.getReaderView().getPageIndexes()[0]);
        key(viewer, KeyEvent.KEYCODE_BACK);
        assertTrue(viewer.isFinishing());
        screen.close();
        PageView pages = screen.open(book).getReaderView();
        for (int i = 0; i < 5 && pages.getPageIndexes()[0] != 4; i++) {
            idle();
        }
        assertEquals(4, pages.getPageIndexes()[0]);
    }

    /** Back closes the viewer: it finishes, its temporary files go and the upload sync is asked for. */
    @Test
    public void backClosesTheViewer() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        assertTrue(StoragePaths.getTempDir().exists());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        screen.close();
        assertFalse(StoragePaths.getTempDir().exists());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getIntExtra("type", 0) == 12).findFirst().get();
        assertEquals(3, sync.getIntExtra("status", 0));
    }

    /** After a jump from the table of contents, the top bar's undo goes back to the page read before. */
    @Test
    public void undoGoesBackBeforeAJump() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
        drawFrames(viewer);
        clickRow(viewer, "c2.xhtml");
        assertTrue(viewer.getReaderView().getPageIndexes()[0] > 0);
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.button_undo).performClick();
        idle();
        assertEquals(0, viewer.getReaderView().getPageIndexes()[0]);
    }

    /** The bottom bar's text menu makes the text larger: the book is laid out again on more pages. */
    @Test
    public void largerTextTakesMorePages() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        int before = viewer.getReaderView().getTotalPageCount();
        menu(viewer, ViewIds.viewer_bottombar_text).findViewById(ViewIds.viewer_button_textsize_larger).performClick();
        for (int i = 0; i < 5 && viewer.getReaderView().getTotalPageCount() == before; i++) {
            idle();
        }
        assertEquals(1.1f, viewer.getReaderView().getBookForm().getTextScale(), 0.001f);
        assertTrue(viewer.getReaderView().getTotalPageCount() > before);
    }

    /** A bottom bar's menu (text, others), as shown. */
    private static View menu(ViewerActivity viewer, int button) throws Exception {
        viewer.getOverlay().showOverlay();
        viewer.findViewById(button).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text menu's large line spacing goes into the book's form. */
    @Test
    public void lineSpacingChanges() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        menu(viewer, ViewIds.viewer_bottombar_text).findViewById(ViewIds.viewer_button_blank_large).performClick();
        idle();
        assertEquals(3, viewer.getReaderView().getBookForm().getBlankLevel());
    }

    /** The text menu's font list picks the second font, which the book is laid out with. */
    @Test
    public void fontChanges() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        menu(viewer, ViewIds.viewer_bottombar_text).findViewById(ViewIds.viewer_spinner_font).performClick();
        idle();
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(fonts.getListView()).performItemClick(1);
        idle();
        assertEquals("sans-serif", viewer.getReaderView().getBookForm().getMainFont().getFamilyName());
    }

    /** The left drawer's book profile row shows the book's information. */
    @Test
    public void bookProfileShowsTheBook() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
        drawFrames(viewer);
        clickRow(viewer, viewer.getString(StringResourceIds.library_edit_book_profile));
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertNotNull(findText(profile.getWindow().getDecorView(), "snow"));
    }

    /** The others menu switches the title and page number on the page. */
    @Test
    public void titleAndPageNumberToggle() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        boolean shown = viewer.getReaderView().isNombreEnabled();
        menu(viewer, ViewIds.viewer_bottombar_others).findViewById(ViewIds.viewer_button_display_nombre).performClick();
        idle();
        assertEquals(!shown, viewer.getReaderView().isNombreEnabled());
    }

    /** The style menu's volume key choice "reverse" swaps the keys' directions. */
    @Test
    public void volumeKeysReverse() throws Exception {
        ViewerActivity viewer = screen.open(epub());
        menu(viewer, ViewIds.viewer_bottombar_style).findViewById(ViewIds.viewer_spinner_control_volume).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, viewer.getReaderView().getPageIndexes()[0]);
    }
}
