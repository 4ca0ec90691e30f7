/*
 * Checks that the config.xml asset, opened raw from the assets, becomes XML once passed through
 * CipherUtils.decryptStream: the root element of the decrypted stream must be named config. The
 * test runs on the plain Application class, so none of the app's own start-up runs first.
 */
package jp.co.sydatra.base.ebook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/** The config asset is shipped encrypted and the code's CipherUtils reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAssetTest {

    @Test
    public void configAssetDecryptsToTheSettings() throws Exception {
        InputStream in = CipherUtils.decryptStream(RuntimeEnvironment.getApplication().getAssets().open("config.xml"));
        assertNotNull(in);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // nextTag skips the XML declaration and whitespace to the first start tag, and throws if
        // the stream's first content is not a tag.
        parser.nextTag();
        assertEquals("config", parser.getName());
    }
}
