package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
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
import org.robolectric.shadows.ShadowDialog;

/** The viewer's page jobs (V5 ...), each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPagesTest {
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

    /** The viewer closes: its window's surface goes first, then the activity (its render thread stops). */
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

    /** An EPUB of two chapters, opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity openBook() throws Exception {
        File book = folder.newFile("snow.epub");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("The train came out of the long tunnel into the snow country. ");
        }
        String[] entries = {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Snow Country</dc:title></metadata><manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>" + text + "</p></body></html>"};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(book))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup().get();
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
        ViewerActivity viewer = viewerController.get();
        idle();
        surface = ViewerActivityTest.surfaceReady(viewer.getWindow().getDecorView());
        for (int i = 0; i < 5 && viewer.getReaderView().getTotalPageCount() == 0; i++) {
            idle();
        }
        return viewer;
    }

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

    /** V5: the top bar's thumbnails show a cell a page; a page's cell jumps to it. */
    @Test
    public void thumbnailJumpsToItsPage() throws Exception {
        ViewerActivity viewer = openBook();
        viewer.getOverlay().showOverlay();
        viewer.findViewById(ViewIds.button_thumbnails).performClick();
        idle();
        RecyclerView grid = findList(viewer.getWindow().getDecorView());
        assertEquals(viewer.getReaderView().getTotalPageCount(), grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 2);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, viewer.getReaderView().getPageIndexes()[0]);
    }

    /** A long press on the page's first line, dragged along it: the words passed over are selected. */
    private void selectText(ViewerActivity viewer) throws Exception {
        SurfaceView page = surface.view;
        float y = page.getHeight() / 8f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 4f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 1; i <= 5; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + i * 20, MotionEvent.ACTION_MOVE, page.getWidth() / 4f * (1 + i / 5f), y, 0));
            idle();
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, page.getWidth() / 2f, y, 0));
        idle();
        assertEquals(ViewerOverlay.Section.SELECT_TEXT, viewer.getOverlay().getCurrentSection());
    }

    /** The selection's speed dial action of the given id. */
    private static void selectAction(ViewerActivity viewer, int id) throws Exception {
        SpeedDialView dial = (SpeedDialView) ((ViewerSelectFragment) viewer.getOverlay().getCurrentFragment()).mSpeedDial;
        dial.open();
        idle();
        ((FabWithLabelView) dial.findViewById(id)).getFab().performClick();
        idle();
    }

    /** V10: a selected text's copy puts it on the clipboard. */
    @Test
    public void selectedTextIsCopied() throws Exception {
        ViewerActivity viewer = openBook();
        selectText(viewer);
        selectAction(viewer, 2);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.length() > 3 && "The train came out of the long tunnel into the snow country. ".contains(copied.trim()));
    }

    /** V11: a selected text's search, on Wikipedia, opens the article search for it. */
    @Test
    public void selectedTextIsLookedUp() throws Exception {
        ViewerActivity viewer = openBook();
        selectText(viewer);
        selectAction(viewer, 1);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        idle();
        Intent search = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        String url = viewer.getString(StringResourceIds.viewer_url_search_wikipedia, "");
        assertTrue(search.getDataString(), search.getDataString().startsWith(url) && search.getDataString().length() > url.length() + 2);
    }
}
