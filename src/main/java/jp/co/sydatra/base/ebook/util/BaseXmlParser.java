package jp.co.sydatra.base.ebook.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * Pull-parses an XML document and hands each start tag to startElement (by default parseTag) and
 * each end tag to endElement. A leaf read with nextText() consumes its own end tag. Server
 * answers keep their status and message, or the error reported for them.
 */
public abstract class BaseXmlParser {
    public int status;
    public String message;

    public boolean parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return parse(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean parse(String text) {
        if (text == null) {
            return false;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            return parse(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                startElement(parser);
            } else if (event == XmlPullParser.END_TAG) {
                endElement(parser);
            }
        }
        return true;
    }

    public void startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseTag(parser);
    }

    public void endElement(XmlPullParser parser) throws XmlPullParserException, IOException {
    }

    public void parseTag(XmlPullParser parser) throws XmlPullParserException, IOException {
    }

    public void reportError(int code, String errorMessage) {
        status = code;
        message = errorMessage;
    }

    public int getStatusCode() {
        return status;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * "true" in any case and "1" are true.
     */
    public static boolean parseBoolean(String text) {
        return text != null && (text.trim().equalsIgnoreCase("true") || text.trim().equals("1"));
    }

    /**
     * Text that is not a number gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
