package app.renriro.render;

import android.os.SystemClock;
import android.util.Log;

import app.ebook.support.log.Logger;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.AozoraRenderer;
import jp.co.sydatra.ebook.core.renderer.EpubRenderer;
import jp.co.sydatra.ebook.core.renderer.PdfRenderer;
import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.XmdfRenderer;

public class RendererFactory {

    public static Renderer openRenderer(HBReader reader) throws Renderer.RendererException {
        return openRenderer(reader, true);
    }

    /**
     * Returns null for a null reader, a null entry list, or a non-progressive reader
     * with no recognised entry. The first matching entry in list order decides the renderer.
     */
    public static Renderer openRenderer(HBReader reader, boolean bAutoClose) throws Renderer.RendererException {
        if (reader == null) {
            return null;
        }
        if (reader.getEntries() == null) {
            return null;
        }
        long start = SystemClock.uptimeMillis();
        do {
            // Read before the pass, so a reader that stops being progressive during the pass still
            // gets one more scan for entries added meanwhile.
            boolean isProgressive = reader.isProgressive();
            // entries are read again on every pass, a progressive reader may still be adding them
            for (String rawfile : reader.getEntries()) {
                Logger.debug(rawfile);
                // Upper-casing makes the suffix checks case-insensitive.
                String name = rawfile.toUpperCase();
                Logger.debug(name);
                Log.i("読み込み bookType", "[" + name + "]");
                if (name.endsWith(".CTD")) {
                    return new SdcRenderer(reader, bAutoClose);
                } else if (name.endsWith(".PDF")) {
                    return new PdfRenderer(reader, bAutoClose);
                } else if (name.endsWith(".BOOK")) {
                    return new RenriRoRenderer(reader, bAutoClose);
                } else if (name.endsWith(".ZBF")) {
                    return new XmdfRenderer(reader, bAutoClose);
                } else if (name.endsWith(".OPF") ||
                        name.equals("META-INF/CONTAINER.XML")) {
                    return new EpubRenderer(reader, bAutoClose);
                } else if (name.endsWith(".JPG") ||
                        name.endsWith(".JPEG") ||
                        name.endsWith(".PNG") ||
                        name.endsWith(".GIF")) {
                    // 未実装
                } else if (name.endsWith(".TXT")) {
                    return new AozoraRenderer(reader, bAutoClose);
                }
            }
            if (!isProgressive) {
                break;
            }
            // give up waiting for a progressive reader after 30 seconds
            long now = SystemClock.uptimeMillis();
            if (now > start + 30000) {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout");
            }
            SystemClock.sleep(1000);
        } while (true);
        // Reached only through the break, meaning a non-progressive reader had no recognised
        // entry.
        return null;
    }

    /**
     * Matching is case-sensitive. "PDF" and unknown types return null.
     */
    static public String getRendererVersion(String fileType) {
        if (fileType == null) return null;
        switch (fileType) {
            case "EPUB":
                return EpubRenderer.getVersion();
            case "XMDF":
                return XmdfRenderer.getVersion();
            case "PDF":
                break;
            case "HyC":
                return "2.0";
        }
        return null;
    }
}
