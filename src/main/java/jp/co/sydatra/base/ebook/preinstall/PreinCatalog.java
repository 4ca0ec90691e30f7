/*
 * Loads the bundled prein resource through a new PreinXmlParser, whose handler for the closing
 * prein element assigns the static contents list; load returns nothing, so callers read
 * PreinCatalog.contents afterwards.
 */
package jp.co.sydatra.base.ebook.preinstall;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.RawResourceIds;

public class PreinCatalog {
    /**
     * Set by PreinXmlParser at the closing prein element; stays unchanged if the resource is
     * missing.
     */
    public static ArrayList<Content> contents;

    public void load() {
        InputStream in;
        try {
            in = EbookApplication.getInstance().getResources().openRawResource(RawResourceIds.prein);
            if (in != null) {
                PreinXmlParser parser = new PreinXmlParser();
                parser.parse(in);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource is only logged, so contents keeps its earlier value.
            e.printStackTrace();
        }
    }
}
