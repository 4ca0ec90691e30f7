package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.ebook.layout.PageLayout;
import app.renriro.render.BaseRenderer;
import app.renriro.render.TextLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

/**
 * Stand-in for the PDF renderer, which the first commit lacks (only PdfRenderer$LinkInfo is
 * there). Not a PDF engine: it reads the book's .pdf entry, takes its pages in file order (each
 * /Type /Page object, its /MediaBox and its /Contents stream, inflated when /FlateDecode) and draws
 * each page as the strings that its content stream shows, one line each, black on white. Run as
 * the app's code under Robolectric, where the platform's android.graphics.pdf.PdfRenderer can't
 * run (its native library, pdfclient, isn't there).
 */
public class PdfRenderer extends BaseRenderer {
    private final List<List<String>> pageTexts = new ArrayList<>();
    private final Rect mediaBox = new Rect(0, 0, 612, 792);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PdfRenderer(HBReader reader, boolean ownReader) throws RendererException {
        super(reader, ownReader);
        String pdf = null;
        for (String name : reader.getEntries()) {
            if (name.toUpperCase().endsWith(".PDF")) {
                pdf = read(reader.getByteBuffer(name));
            }
        }
        if (pdf == null) {
            throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "pdf file not found");
        }
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(pdf);
        while (page.find()) {
            int start = pdf.lastIndexOf(" obj", page.start());
            String object = pdf.substring(start, pdf.indexOf("endobj", page.end()));
            Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(object);
            if (pageTexts.isEmpty() && box.find()) {
                mediaBox.set((int) Float.parseFloat(box.group(1)), (int) Float.parseFloat(box.group(2)),
                        (int) Float.parseFloat(box.group(3)), (int) Float.parseFloat(box.group(4)));
            }
            Matcher contents = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R").matcher(object);
            pageTexts.add(contents.find() ? strings(stream(pdf, contents.group(1))) : new ArrayList<>());
        }
        if (pageTexts.isEmpty()) {
            throw new RendererException(RendererException.ErrorCode.PARSE_CONTENT_ERROR, "no page");
        }
        textPaint.setColor(Color.BLACK);
        // the binding: right to left (2) when the catalogue's viewer preferences say /Direction /R2L
        pageBuffer.setViewMode(Pattern.compile("/Direction\\s*/R2L").matcher(pdf).find() ? 2 : 1);
        pageBuffer.setEncoding("PDF");
        pageBuffer.setMargin(0);
        pageBuffer.setPageCount(0);
    }

    private static String read(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** The stream of object number id, inflated when it is /FlateDecode; "" when there is none. */
    private static String stream(String pdf, String id) {
        Matcher object = Pattern.compile("(?<![0-9])" + id + "\\s+0\\s+obj(.*?)stream\r?\n", Pattern.DOTALL).matcher(pdf);
        if (!object.find()) {
            return "";
        }
        String data = pdf.substring(object.end(), pdf.indexOf("endstream", object.end()));
        if (!object.group(1).contains("/FlateDecode")) {
            return data;
        }
        try {
            return new String(new InflaterInputStream(new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1))).readAllBytes(),
                    StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return "";
        }
    }

    /** The strings a content stream shows (the operands in parentheses of Tj, TJ, ' and "). */
    private static List<String> strings(String content) {
        List<String> found = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(content); m.find(); ) {
            found.add(m.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return found;
    }

    @Override
    public int getPageCount() {
        return pageTexts.size();
    }

    @Override
    public int applyLayout(TextLayout layout) throws RendererException {
        pageBuffer.setSize(mediaBox.width(), mediaBox.height());
        pageBuffer.setSelectedPage(0);
        return getPageAtIndex(layout.getOffset());
    }

    @Override
    public int getPageAtIndex(long index) {
        return (int) Math.max(0, Math.min(index, pageTexts.size() - 1));
    }

    @Override
    public PageLayout getPageLayout(int index) {
        if (index < 0 || index >= pageTexts.size()) {
            return null;
        }
        PageLayout page = renderedPages.get(index);
        if (page == null) {
            page = new PageLayout();
            page.setLayout(index, index - 1, index + 1 < pageTexts.size() ? index + 1 : -1);
            page.setTimestamps(index);
            page.setCurrentPage(index);
            page.setPageIndices(index, index);
            page.setViewportSize(mediaBox.width(), mediaBox.height());
            renderedPages.put(index, page);
        }
        return page;
    }

    @Override
    public void drawPage(Canvas canvas, RectF rect, boolean clear, int index) {
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawColor(Color.WHITE);
        float scale = rect.width() / mediaBox.width();
        textPaint.setTextSize(12 * scale);
        float y = rect.top + 72 * scale;
        for (String line : pageTexts.get(index)) {
            canvas.drawText(line, rect.left + 72 * scale, y, textPaint);
            y += 16 * scale;
        }
        canvas.restore();
    }

    @Override
    public Bitmap createThumbnail(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawPage(new Canvas(bitmap), new RectF(0, 0, width, height), true, 0);
        return bitmap;
    }

    @Override
    public PageLink getLinkAt(int index, PointF point, boolean force) {
        return null;
    }

    @Override
    public void deactivate() {
    }
}
