/*
 * Reads the whole SeekableSource from its start in 8192-byte chunks, decodes it as UTF-8 and
 * builds one PagedBook from it; metadata, the end index, searches, reflow and the table of
 * contents all answer from that book. nativeReflow paginates the book and hands it to a Reflower
 * shadow, which creates Page shadows by index until the pages or the text run out. A page's Entity
 * draws that page into the bitmap that a Rendering shadow kept at nativeInitialize, so the
 * rendering must be initialized first. Toc entries name chapters as "#" plus their number, and
 * nativeFragmentAbsoluteIndex turns a chapter number back into that chapter's start.
 */
package host;

import android.graphics.Bitmap;

import app.model.FontDescriptor;
import app.model.SizeF;
import app.model.StringPair;
import app.model.ViewerSettings;

import io.bytes.SeekableSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import jp.co.sydatra.dotbookengine.engine.RenriRoEngine;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePage;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageEntity;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflow;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflower;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineRendering;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineToc;
import jp.co.sydatra.dotbookengine.graphics.FontManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the RenriRo engine (libNativeRenriRoEngine.so) behind RenriRoEngine and the classes
 * it hands out (reflower, pages, page entities, renderings, table of contents; the nested shadows
 * below). The .book format is not visible from the Java side, so the content read through the
 * SeekableSource is taken with the plain-text convention of PagedBook; pages, chapters and
 * metadata come from it, and each page entity draws its page's text into the rendering's bitmap.
 * The font classes keep Robolectric's no-op natives: this engine draws with the platform's font.
 */
@Implements(RenriRoEngine.class)
public class ShadowRenriRoEngine {
    private PagedBook book = new PagedBook();

    @Implementation
    protected void nativeOpen(SeekableSource source, Class<?> originClass) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer chunk = ByteBuffer.allocate(8192);
        source.seek(SeekableSource.SeekOrigin.FromBegin, 0);
        for (int n; (n = source.read(chunk)) > 0; chunk.clear()) {
            out.write(chunk.array(), 0, n);
        }
        book = PagedBook.fromText(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @Implementation protected boolean nativeContentIsComic() { return false; }
    @Implementation protected int nativeContentPageBinding() { return ViewerSettings.Side.Left.getValue(); }
    @Implementation protected int nativeContentTextOrientation() { return ViewerSettings.Axis.Horizontal.getValue(); }
    @Implementation protected SizeF nativeContentIdealSize(Class<?> c) { return new SizeF(0, 0); }
    @Implementation protected long nativeCoverAbsoluteIndex() { return 0; }
    @Implementation protected long nativeTocAbsoluteIndex() { return -1; }
    @Implementation protected long nativeEndAbsoluteIndex() { return book.text.length(); }

    @Implementation
    protected FontDescriptor nativeContentMetadata(Class<?> c) {
        return new FontDescriptor(book.title, book.author, book.publisher, null, null);
    }

    @Implementation
    protected long nativeSearchForward(String pattern, long start) {
        return book.text.indexOf(pattern, (int) Math.min(Math.max(0, start), book.text.length()));
    }

    @Implementation
    protected long nativeSearchBackward(String pattern, long start) {
        return book.text.lastIndexOf(pattern, (int) Math.min(start, book.text.length()) - 1);
    }

    /** Pages of the settings' size (minScale by maxScale) at its font size (pivotX). */
    @Implementation
    protected RenriRoEngineReflower nativeReflow(ViewerSettings settings, Class<?> c) {
        book.paginate((int) settings.minScale, (int) settings.maxScale, settings.pivotX > 0 ? settings.pivotX / 24 : 1);
        RenriRoEngineReflower reflower = new RenriRoEngineReflower();
        ((Reflower) Shadow.extract(reflower)).book = book;
        return reflower;
    }

    @Implementation
    protected RenriRoEngineToc nativeToc(Class<?> c) {
        RenriRoEngineToc toc = new RenriRoEngineToc();
        ((Toc) Shadow.extract(toc)).book = book;
        return toc;
    }

    @Implements(RenriRoEngineReflower.class)
    public static class Reflower {
        PagedBook book = new PagedBook();

        /** {entity or null, page}; the page is null after the last one. */
        @Implementation
        protected Object[] nativeNext(RenriRoEngineReflow reflow, RenriRoEnginePage last, Class<?> entityClass,
                Class<?> pageClass, Class<?> errorClass) {
            int index = last == null ? 0 : ((Page) Shadow.extract(last)).index + 1;
            if (index >= book.pageCount() || (index > 0 && book.charAt(index) >= book.text.length())) {
                return new Object[] {null, null};
            }
            RenriRoEnginePage page = new RenriRoEnginePage();
            Page shadow = Shadow.extract(page);
            shadow.book = book;
            shadow.index = index;
            return new Object[] {entityClass == null ? null : shadow.nativeEntitize(null, null), pageClass == null ? null : page};
        }

        /** The fragment is a chapter number (see Toc). */
        @Implementation
        protected long nativeFragmentAbsoluteIndex(String fragment) {
            try {
                return book.chapterStarts.get(Integer.parseInt(fragment));
            } catch (RuntimeException e) {
                return -1;
            }
        }
    }

    @Implements(RenriRoEnginePage.class)
    public static class Page {
        PagedBook book = new PagedBook();
        int index;

        @Implementation
        protected long nativeCharacterIndex() {
            return book.charAt(index);
        }

        @Implementation
        protected RenriRoEnginePageEntity nativeEntitize(RenriRoEngineReflow reflow, Class<?> c) {
            RenriRoEnginePageEntity entity = new RenriRoEnginePageEntity();
            Entity shadow = Shadow.extract(entity);
            shadow.book = book;
            shadow.index = index;
            return entity;
        }
    }

    @Implements(RenriRoEnginePageEntity.class)
    public static class Entity {
        PagedBook book = new PagedBook();
        int index;

        @Implementation
        protected void nativeRender(RenriRoEngineRendering rendering) {
            Bitmap bitmap = ((Rendering) Shadow.extract(rendering)).bitmap;
            if (bitmap != null) {
                book.draw(bitmap, index);
            }
        }
    }

    @Implements(RenriRoEngineRendering.class)
    public static class Rendering {
        Bitmap bitmap;

        @Implementation
        protected void nativeInitialize(Bitmap bitmap, float[] matrix, FontManager fonts) {
            this.bitmap = bitmap;
        }
    }

    /** One element a chapter: its name and "#" + its number. */
    @Implements(RenriRoEngineToc.class)
    public static class Toc {
        PagedBook book = new PagedBook();

        @Implementation
        protected int nativeElementsLength() {
            return book.chapterNames.size();
        }

        @Implementation
        protected StringPair nativeElementAt(int index, Class<?> c) {
            return new StringPair(book.chapterNames.get(index), "#" + index);
        }
    }
}
