/*
 * Runs NetConfigParser on an XML server list that names server 1 and holds two servers. It then
 * checks that the static NetConfig fields hold server 1's host and scheme.
 */
package jp.co.sydatra.base.ebook.netconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.sydatra.base.ebook.net.NetConfig;

/** netconfig.xml: only the server that direction names is applied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConfigParserTest {

    @Test
    public void onlyTheServerNamedByDirectionIsApplied() {
        // Server 0 comes after server 1, so a parser that kept the last server it read would leave
        // other.example in NetConfig.host and fail the second assert.
        new NetConfigParser().parse("<netconfig><serverlist><direction>1</direction>"
                + "<server id=\"1\"><host>127.0.0.1:18480</host><scheme>http</scheme></server>"
                + "<server id=\"0\"><host>other.example:1</host><scheme>https</scheme></server>"
                + "</serverlist></netconfig>");
        assertEquals(1, NetConfig.direction);
        assertEquals("127.0.0.1:18480", NetConfig.host);
        assertEquals("http", NetConfig.scheme);
    }
}
