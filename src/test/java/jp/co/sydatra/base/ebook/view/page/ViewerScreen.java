package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import jp.co.sydeza.ebooks.view.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The viewer as the viewer tests open it: a book file opened in the app ("open in"), then in the
 * viewer as the shelf opens it, with its window's surface. Each test closes it (surface first, then
 * the activity): a viewer left open keeps its render thread, which deadlocks the next test's viewer
 * on the animation lock.
 */
public final class ViewerScreen {
    ActivityController<ViewerActivity> controller;
    WindowSurface surface;
    int bookId;

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Writes the zip of the entries given (name, then text or bytes) into the file. */
    static File zip(File file, Object... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes("UTF-8") : (byte[]) entries[i + 1]);
                out.closeEntry();
            }
        }
        return file;
    }

    /** A PNG of the size given in one colour. */
    public static byte[] png(int width, int height, int color) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Writes an EPUB of one chapter, "Snow Country", of the sentence said the given times, into the file. */
    public static File epub(File file, int times) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < times; i++) {
            text.append("The train came out of the long tunnel into the snow country. ");
        }
        return zip(file, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package><metadata><dc:title>Snow Country</dc:title></metadata>"
                        + "<manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>" + text + "</p></body></html>");
    }

    /** Big-endian fields as the SDC comic format stores them: Short, Integer, Byte, bytes, String (u16 length, bytes). */
    static byte[] fields(Object... values) {
        ByteBuffer out = ByteBuffer.allocate(1024);
        for (Object value : values) {
            if (value instanceof Short) {
                out.putShort((Short) value);
            } else if (value instanceof Integer) {
                out.putInt((Integer) value);
            } else if (value instanceof Byte) {
                out.put((Byte) value);
            } else if (value instanceof byte[]) {
                out.put((byte[]) value);
            } else {
                byte[] text = ((String) value).getBytes();
                out.putShort((short) text.length).put(text);
            }
        }
        return Arrays.copyOf(out.array(), out.position());
    }

    /** A tag file of the SDC comic format: its magic, then each tag's id (u16), length (u32) and fields. */
    static byte[] tags(String magic, Object... idsAndFields) {
        Object[] values = new Object[idsAndFields.length / 2 * 3 + 1];
        values[0] = Arrays.copyOf(magic.getBytes(), 8);
        for (int i = 0; i < idsAndFields.length; i += 2) {
            values[i / 2 * 3 + 1] = (short) (int) idsAndFields[i];
            values[i / 2 * 3 + 2] = ((byte[]) idsAndFields[i + 1]).length;
            values[i / 2 * 3 + 3] = idsAndFields[i + 1];
        }
        return fields(values);
    }

    /** The file is opened in the app ("open in") unless it is on the shelf, then the viewer opens it as the shelf does. */
    ViewerActivity open(File book) throws Exception {
        if (NativeMethod4Common.instance.getBookIdByProductId(book.getPath()) <= 0) {
            openIn(book);
        }
        return open(NativeMethod4Common.instance.getBookIdByProductId(book.getPath()));
    }

    /** The file is opened in the app from another app: the launcher adds it to the library and goes on. */
    public static void openIn(File book) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup().get();
        for (int i = 0; i < 600 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The viewer closes, if it is open: its window's surface goes first, then the activity (its render thread stops). */
    public void close() throws Exception {
        if (controller != null && !controller.get().isDestroyed()) {
            for (SurfaceHolder.Callback callback : shadowOf(surface.view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(surface);
            }
            controller.pause().stop().destroy();
            idle();
        }
        if (library != null) {
            library.pause().stop().destroy();
            library = null;
        }
    }

    /** A long press on the page's first line, dragged along it: the words passed over are selected. */
    void selectText(ViewerActivity viewer) throws Exception {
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
    static void selectAction(ViewerActivity viewer, int id) throws Exception {
        SpeedDialView dial = ((ViewerSelectFragment) viewer.getOverlay().getCurrentFragment()).mSpeedDial;
        dial.open();
        idle();
        ((FabWithLabelView) dial.findViewById(id)).getFab().performClick();
        idle();
    }

    /** Whether the page drawn on the window's surface shows black (the page's text or picture). */
    boolean drawn() {
        int[] pixels = new int[surface.bitmap.getWidth() * surface.bitmap.getHeight()];
        surface.bitmap.getPixels(pixels, 0, surface.bitmap.getWidth(), 0, 0, surface.bitmap.getWidth(), surface.bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == Color.BLACK) {
                return true;
            }
        }
        return false;
    }

    /** The window's surface of a surface view, as the window manager hands it over: a bitmap of the view's size. */
    static class WindowSurface implements SurfaceHolder {
        final SurfaceView view;
        final Bitmap bitmap;

        WindowSurface(SurfaceView view) {
            this.view = view;
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }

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
    }

    /** What the window manager does once a surface view is laid out: its surface is created and sized. */
    static WindowSurface surfaceReady(View view) {
        WindowSurface found = null;
        if (view instanceof SurfaceView) {
            found = new WindowSurface((SurfaceView) view);
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(found);
                callback.surfaceChanged(found, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) {
                found = surfaceReady(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /** The viewer on a book of the shelf, by the intent that the shelf's LoadBookTask starts. */
    ViewerActivity open(int bookId) throws Exception {
        String[] path = (String[]) NativeMethod4Viewer.instance.getFilePath(bookId, false, null);
        return open(new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("fromFirst", false).putExtra("bookId", bookId).putExtra("progressive", false)
                .setData(Uri.fromFile(new File(path[0]))));
    }

    /** The viewer on the intent given (the shelf's, the relay's), with its window's surface. */
    public ViewerActivity open(Intent intent) throws Exception {
        bookId = intent.getIntExtra("bookId", -1);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        ViewerActivity viewer = controller.get();
        idle();
        surface = surfaceReady(viewer.getWindow().getDecorView());
        for (int i = 0; i < 5 && viewer.getReaderView() != null && viewer.getReaderView().getTotalPageCount() == 0; i++) {
            idle();
        }
        idle();
        return viewer;
    }

    /**
     * A book of the member's download as ContentDownloadTask goes on once the licence server says
     * yes (its save path, download URL and start), until the book shows downloaded.
     */
    static void downloadBehindTheCheck(int bookId) throws Exception {
        startDownloadBehindTheCheck(bookId);
        // until the book is in and the emptied downloader is let go (its stop would drop a next download)
        for (int i = 0; i < 400 && (!((Book) NativeMethod4Library.instance.getBookInformation(bookId, null)).isDownloaded()
                || EbookApplication.getAppState().connection != null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((Book) NativeMethod4Library.instance.getBookInformation(bookId, null)).isDownloaded());
    }

    /** What ContentDownloadTask does once the licence check says yes: the save path and download URL it builds, handed to the download service. */
    public static void startDownloadBehindTheCheck(int bookId) {
        NativeMethod4Common common = NativeMethod4Common.instance;
        BookAttribute attribute = (BookAttribute) common.getBookAttribute(bookId, null);
        String url = attribute.getDownloadUrlArray()[0];
        String itemId = common.getItemId(bookId, null);
        boolean encrypt = url.endsWith(AppConfig.extension);
        if (encrypt) {
            attribute.setEncryptFlag(true);
            common.updateAttribute(attribute, true, null);
        }
        // the device's storage has room (1 GB free) where books are kept
        ShadowStatFs.registerStats(StoragePaths.getStorageDir(), 262144, 262144, 262144);
        DownloadManager manager = new DownloadManager();
        EbookApplication.getAppState().startDownload(manager.isContentDownloadUrl(url) ? manager.buildDownloadUrl(url, itemId) : url,
                DownloadManager.buildFilePath(url, attribute.getFormat(), encrypt, itemId), 1, bookId,
                common.getAttributeId(bookId, null), true, null, LoginInfo.getMemberId(), false);
    }

    private ActivityController<jp.co.sydatra.base.ebook.view.library.LibraryActivity> library;

    /** A tap: down, and up 50 ms later. */
    public static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap held still for held ms, then lifted where it landed. */
    static void touch(View view, float x, float y, long held) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + held, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The library that the member's start goes on to, once the start's sync has brought the book. */
    public static ActivityController<jp.co.sydatra.base.ebook.view.library.LibraryActivity> library(
            jp.co.sydeza.ebooks.view.RootActivity root, String programId) throws Exception {
        Intent next = null;
        for (int i = 0; i < 400 && (next == null || NativeMethod4Common.instance.getBookIdByProductId(programId) <= 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(root).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(jp.co.sydatra.base.ebook.view.library.LibraryActivity.class.getName())) next = started;
            }
        }
        assertTrue(NativeMethod4Common.instance.getBookIdByProductId(programId) > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(jp.co.sydatra.base.ebook.view.library.LibraryActivity.class, next).setup();
    }

    /** The library's left menu row of the default shelf, tapped. */
    public static void defaultShelf(jp.co.sydatra.base.ebook.view.library.LibraryActivity library) {
        androidx.recyclerview.widget.RecyclerView menu = library.findViewById(jp.co.sydatra.base.ebook.ViewIds.base_left_menu_recyclerview);
        for (jp.co.sydatra.base.ebook.bookshelf.BookShelfModel shelf : new jp.co.sydatra.base.ebook.bookshelf.BookShelfManager().listAllBookShelves()) {
            for (int i = 0; shelf.getBookShelf().isDefaultFlag() && i < menu.getChildCount(); i++) {
                android.widget.TextView title = menu.getChildAt(i).findViewById(jp.co.sydatra.base.ebook.ViewIds.base_sidemenu_option_title);
                if (title != null && shelf.getBookShelf().getName().contentEquals(title.getText())) menu.getChildAt(i).performClick();
            }
        }
    }

    /** The shown shelf's canvas, where the covers are drawn. */
    public static View canvas(jp.co.sydatra.base.ebook.view.library.LibraryActivity library) {
        View canvas = library.findViewById(jp.co.sydatra.base.ebook.ViewIds.library_main_frame);
        while (canvas instanceof ViewGroup) {
            canvas = ((ViewGroup) canvas).getChildAt(0);
        }
        return canvas;
    }

    /** A tap on the book's cover on the shown shelf: its detail page. */
    public static View coverDetail(jp.co.sydatra.base.ebook.view.library.LibraryActivity library, String title) throws Exception {
        jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment shelf = (jp.co.sydatra.base.ebook.bookshelf.LibraryBaseFragment)
                library.getSupportFragmentManager().findFragmentById(jp.co.sydatra.base.ebook.ViewIds.library_main_frame);
        View canvas = canvas(library);
        for (float x = 50; x < canvas.getWidth(); x += 40) {
            jp.co.sydatra.base.ebook.library.shelf.render.PageView row = null;
            for (int tap = 0; tap < 3 && (row == null || row.getSlide() == null); tap++) { // a tap closes an open detail page first
                touch(canvas, x, 30);
                idle();
                row = (jp.co.sydatra.base.ebook.library.shelf.render.PageView) shelf.itemLoader.findItemAt(x, 30);
            }
            View detail = ((jp.co.sydatra.base.ebook.library.shelf.render.BookDetailSlide) row.getSlide()).touchHandler.getView();
            if (detail != null && title.contentEquals(((android.widget.TextView) detail.findViewById(jp.co.sydatra.base.ebook.ViewIds.library_detail_txt_title)).getText())) {
                return detail;
            }
        }
        throw new AssertionError("no cover of " + title);
    }

    /**
     * The intent that a double tap on the first cover of the library's default shelf starts: the library is
     * reached from the start screen as a guest, the shelf opened from its left menu.
     */
    Intent doubleTapOnTheShelf() throws Exception {
        return doubleTapOnTheShelf(0);
    }

    /** The same with the first tap held still for held ms, and the second 100 ms after it is lifted. */
    Intent doubleTapOnTheShelf(long held) throws Exception {
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        jp.co.sydeza.ebooks.view.RootActivity root = Robolectric.buildActivity(jp.co.sydeza.ebooks.view.RootActivity.class).setup().get();
        for (int i = 0; i < 600 && root.findViewById(jp.co.sydeza.ebooks.R.id.button_guest).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        root.findViewById(jp.co.sydeza.ebooks.R.id.button_guest).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        library = Robolectric.buildActivity(jp.co.sydatra.base.ebook.view.library.LibraryActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        idle();
        defaultShelf(library.get());
        idle();
        View canvas = canvas(library.get());
        if (held > 0) {
            touch(canvas, 50, 30, held);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } else {
            touch(canvas, 50, 30);
        }
        touch(canvas, 50, 30);
        idle();
        return shadowOf(library.get()).getNextStartedActivity();
    }
}
