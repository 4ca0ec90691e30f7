package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydeza.ebooks.view.LauncherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The viewer's page jobs (V5 ...), each started as its user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPagesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The surface the window manager hands a laid-out surface view: a bitmap of its size. */
    private void surfaceReady(View view) {
        if (view instanceof SurfaceView) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            java.util.Set<SurfaceHolder.Callback> callbacks = shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks();
            SurfaceHolder given = new SurfaceHolder() {
                @Override public void addCallback(Callback callback) { }
                @Override public void removeCallback(Callback callback) { }
                @Override public boolean isCreating() { return false; }
                @Override public void setType(int type) { }
                @Override public void setFixedSize(int width, int height) { }
                @Override public void setSizeFromLayout() { }
                @Override public void setFormat(int format) { }
                @Override public void setKeepScreenOn(boolean screenOn) { }
                @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
                @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
                @Override public void unlockCanvasAndPost(Canvas canvas) { }
                @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
                @Override public Surface getSurface() { return null; }
            };
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceCreated(given);
                callback.surfaceChanged(given, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaceReady(((ViewGroup) view).getChildAt(i));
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
        for (int i = 0; i < 100 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int bookId = NativeMethod4Common.instance.getBookIdByProductId(book.getPath());
        String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("fromFirst", false).putExtra("bookId", bookId).putExtra("progressive", false)
                .setData(Uri.fromFile(new File(path[0])));
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        idle();
        surfaceReady(viewer.getWindow().getDecorView());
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
}
