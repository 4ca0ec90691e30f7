/*
 * Robolectric tests that drive the viewer as a user would and check what each action changes. Each
 * test opens an EPUB through the shared ViewerScreen, then uses overlay buttons, text selection
 * and the selection's action menu. It then checks the result on the reader view, the clipboard or
 * the activity that was started. ViewerScreen holds the open viewer across a test, so closeViewer
 * must release it before the next test starts.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The viewer's page jobs, each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPagesTest {
    /**
     * A fresh folder is created for each test, so the book file written into it never carries
     * over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();

    /**
     * Runs after each test, even a failing one, so a viewer left open cannot leak into the next
     * test.
     */
    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /** An EPUB of two chapters, opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity openBook() throws Exception {
        return screen.open(ViewerScreen.epub(folder.newFile("snow.epub"), 60));
    }

    /**
     * Depth-first search that returns the first RecyclerView that is both shown and has at least
     * one child. Hidden or empty lists are skipped, so the thumbnail grid is found instead of some
     * other list in the window; returns null if none matches.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The top bar's thumbnails show a cell a page; a page's cell jumps to it. */
    @Test
    public void thumbnailJumpsToItsPage() throws Exception {
        ViewerActivity viewer = openBook();
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.button_thumbnails).performClick();
        idle();
        RecyclerView grid = findList(viewer.getWindow().getDecorView());
        // The adapter holds exactly one cell for each page of the book.
        assertEquals(viewer.getReaderView().getTotalPageCount(), grid.getAdapter().getItemCount());
        // More than two bound children means position 2 has a view holder; otherwise
        // findViewHolderForAdapterPosition would return null.
        assertTrue(grid.getChildCount() > 2);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, viewer.getReaderView().getPageIndexes()[0]);
    }

    /** A selected text's copy puts it on the clipboard. */
    @Test
    public void selectedTextIsCopied() throws Exception {
        ViewerActivity viewer = openBook();
        screen.selectText(viewer);
        // Picks the selection menu's action at index 2, which this test expects to be copy.
        ViewerScreen.selectAction(viewer, 2);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The trimmed copy must be a piece of the sentence longer than three characters; the
        // failure message shows what was actually copied.
        assertTrue(copied, copied.length() > 3 && "The train came out of the long tunnel into the snow country. ".contains(copied.trim()));
    }

    /** A selected text's search, on Wikipedia, opens the article search for it. */
    @Test
    public void selectedTextIsLookedUp() throws Exception {
        ViewerActivity viewer = openBook();
        screen.selectText(viewer);
        ViewerScreen.selectAction(viewer, 1);
        // Item 2 of the search dialog's list is the Wikipedia search this test expects.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        idle();
        Intent search = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Formatting the search URL with an empty string leaves only its prefix. The started URL
        // must begin with that prefix and be more than two characters longer, proving that
        // selected text was appended.
        String url = viewer.getString(StringResourceIds.viewer_url_search_wikipedia, "");
        assertTrue(search.getDataString(), search.getDataString().startsWith(url) && search.getDataString().length() > url.length() + 2);
    }
}
