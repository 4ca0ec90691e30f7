package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.fields;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.idle;
import static jp.co.sydatra.base.ebook.view.page.ViewerScreen.tags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.pageview.SubContentsView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The viewer's jobs on what a book holds besides its text: links, audio, comic panels, OMF writing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerLinksTest {
    private static final String SENTENCE = "The train came out of the long tunnel into the snow country. ";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ViewerScreen screen = new ViewerScreen();
    /** The start of the book's package file, up to its metadata. */
    private String packageStart = "<package><metadata>";

    @After
    public void closeViewer() throws Exception {
        screen.close();
    }

    /**
     * An EPUB whose chapter opens with the given paragraph, then text, with the other files given
     * (name, bytes), opened in the app.
     */
    private ViewerActivity openBook(String first, Object... files) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append(SENTENCE);
        }
        Object[] entries = {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", packageStart + "<dc:title>Snow Country</dc:title></metadata><manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/c1.xhtml", "<html><body><p>" + first + "</p><p>" + text + "</p></body></html>"};
        Object[] all = Arrays.copyOf(entries, entries.length + files.length);
        System.arraycopy(files, 0, all, entries.length, files.length);
        return open("snow.epub", all);
    }

    /** A book file of the entries given (name, text or bytes), opened in the app ("open in"), then in the viewer as the shelf opens it. */
    private ViewerActivity open(String name, Object... entries) throws Exception {
        return screen.open(ViewerScreen.zip(folder.newFile(name), entries));
    }

    /** A tap on the page's first paragraph. */
    private void tapFirstParagraph() throws Exception {
        SurfaceView page = screen.surface.view;
        float x = page.getWidth() / 4f;
        float y = page.getHeight() / 8f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static SubContentsView findContent(View view) {
        if (view instanceof SubContentsView) {
            return (SubContentsView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SubContentsView found = findContent(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A double tap on the page's upper half. */
    private void doubleTap() throws Exception {
        SurfaceView page = screen.surface.view;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                    page.getWidth() / 2f, page.getHeight() / 4f, 0));
        }
        idle();
    }

    /** A tap on a link to the web opens it. */
    @Test
    public void aWebLinkIsFollowed() throws Exception {
        ViewerActivity viewer = openBook("<a href=\"http://127.0.0.1/snow\">" + SENTENCE + SENTENCE + SENTENCE + "</a>");
        tapFirstParagraph();
        Intent web = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/snow", web.getDataString());
    }

    /** A tap on a link to a sub-content of the book (attachment) shows that content in a dialog. */
    @Test
    public void anAttachmentLinkShowsItsContent() throws Exception {
        ViewerActivity viewer = openBook("<a href=\"attachment:notes/tunnel.xhtml\">" + SENTENCE + SENTENCE + SENTENCE + "</a>",
                "OEBPS/notes/tunnel.xhtml", "<html><body><p>The Shimizu tunnel, finished in 1931.</p></body></html>");
        tapFirstParagraph();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SubContentsView content = findContent(dialog.getWindow().getDecorView());
        Bitmap shown = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shown));
        int dark = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                dark += Color.red(shown.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue("the note's text is drawn", dark > 0);
    }

    /** A book whose first paragraph links to an MP3 of the book (the device decodes MP3), opened in the app. */
    private ViewerActivity openAudioBook() throws Exception {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3").setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 1)).build()).build());
        // 100 frames of silence, MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono: 417 bytes each
        byte[] mp3 = new byte[417 * 100];
        for (int i = 0; i < mp3.length; i += 417) {
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, mp3, i, 4);
        }
        return openBook("<a href=\"audio/bell.mp3\">" + SENTENCE + SENTENCE + SENTENCE + "</a>", "OEBPS/audio/bell.mp3", mp3);
    }

    /**
     * A tap on a link to an MP3 of the book plays it in the audio player (the device decodes
     * MP3) to its end.
     */
    @Test
    public void anAudioLinkIsPlayed() throws Exception {
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        ViewerActivity viewer = openAudioBook();
        tapFirstParagraph();
        for (int i = 0; i < 5 && played.get() == 0; i++) {
            idle();
        }
        assertTrue(played.get() > 0);
        // once the track ends, the player is released and the overlay goes back to its main section
        for (int i = 0; i < 20 && viewer.getOverlay().getCurrentSection() == ViewerOverlay.Section.AUDIO; i++) {
            idle();
        }
        assertEquals(ViewerOverlay.Section.MAIN, viewer.getOverlay().getCurrentSection());
    }

    /** The play button tapped as the track ends, once its player is released, leaves the player stopped. */
    @Test
    public void playTappedAsTheTrackEnds() throws Exception {
        ViewerActivity viewer = openAudioBook();
        ViewerScreen.touch(screen.surface.view, screen.surface.view.getWidth() / 4f, screen.surface.view.getHeight() / 8f);
        // in steps shorter than the 500 ms the overlay stays on the player once the track has ended
        ViewerAudioPlayerFragment player = null;
        for (int i = 0; i < 500 && (player == null || ViewerAudioPlayerFragment.audioPlayerOf(player) != null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (viewer.getOverlay().getCurrentFragment() instanceof ViewerAudioPlayerFragment) {
                player = (ViewerAudioPlayerFragment) viewer.getOverlay().getCurrentFragment();
            }
        }
        assertEquals(ViewerOverlay.Section.AUDIO, viewer.getOverlay().getCurrentSection());
        player.mAudioPlayButton.performClick();
        idle();
        assertEquals(View.INVISIBLE, player.mAudioPlayProgress.getVisibility());
        assertEquals(ViewerOverlay.Section.MAIN, viewer.getOverlay().getCurrentSection());
    }

    /** A double tap on an OMF book (a pre-paginated one here) turns its writing vertical. */
    @Test
    public void aDoubleTapTurnsAnOmfBookVertical() throws Exception {
        packageStart = "<package prefix=\"omf: http://127.0.0.1/omf\"><metadata><meta property=\"rendition:layout\">pre-paginated</meta>";
        ViewerActivity viewer = openBook(SENTENCE);
        assertEquals(0, viewer.getMainFragment().bookForm.getLayoutType());
        doubleTap();
        assertEquals(5, viewer.getMainFragment().bookForm.getLayoutType());
    }

    /** A layer of one 600x800 page with the records given (type, size, fields). */
    private static byte[] layer(short type, byte[]... records) {
        Object[] values = {new byte[8], 600, 800, 0, 0, (short) records.length};
        for (byte[] record : records) {
            values = Arrays.copyOf(values, values.length + 3);
            values[values.length - 3] = type;
            values[values.length - 2] = record.length;
            values[values.length - 1] = record;
        }
        return fields(values);
    }

    /**
     * A comic (HyC) whose page has two panels: a double tap starts trace zoom on its first
     * panel, and auto-play moves on to the next.
     */
    @Test
    public void aComicIsReadPanelByPanel() throws Exception {
        ViewerActivity viewer = open("tunnel.hbc",
                "book.ctd", tags("SDCOMIC", 1, fields("001"), 8, fields("book.idt"), 6, fields((short) 1), 7, fields((short) 1, "Snow", "")),
                "book.idt", tags("SDCINDX", 1, fields((short) 1), 3, fields((short) 1, (short) 0, (short) 0,
                        (short) 0, (short) 0, "p1.pgd", 0, 0, "p1.acd", 600, 800)),
                "p1.pgd", tags("SDCPAGE", 1, fields((short) 1), 2, layer((short) 3, fields(600, 800, 0, 0, new byte[8], "p1.png"))),
                "p1.acd", tags("SDCANCH", 3, fields((short) 1, (short) 2), 2, layer((short) 4,
                        fields((short) 1, 0, 0, (short) 0, 600, 400, (byte) 1, (byte) 0), fields((short) 2, 0, 400, (short) 0, 600, 400, (byte) 1, (byte) 0))),
                "p1.png", ViewerScreen.png(600, 800, Color.BLUE));
        doubleTap();
        assertEquals(ViewerOverlay.Section.TRACE_ZOOM, viewer.getOverlay().getCurrentSection());
        int first = viewer.getReaderView().getViewportIndex();
        ((ViewerTraceZoomFragment) viewer.getOverlay().getCurrentFragment()).mButtonAutoPlay.performClick();
        for (int i = 0; i < 3; i++) {
            idle();
        }
        assertEquals(first + 1, viewer.getReaderView().getViewportIndex());
    }
}
