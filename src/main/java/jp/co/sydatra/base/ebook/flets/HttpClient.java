/*
 * Sends one HTTP or HTTPS request with retries and keeps the last response body as text. request
 * builds the URL, opens the connection and sends any cookie stored for the host. It retries a
 * failed attempt and follows 302 redirects, then reads the body and returns 0, 1 or -1. Cookies go
 * in a static map keyed by host, so every instance shares them. For HTTPS the connection uses
 * createSocketFactory, which presents a client certificate loaded from an app resource. Callers
 * read getResponseBody only after request returns 0.
 */
package jp.co.sydatra.base.ebook.flets;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.RawResourceIds;
import jp.co.sydatra.base.ebook.certificate.CharProviders;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.DeviceUtil;

public class HttpClient {

  /**
   * Static, so one map serves all instances; each host keeps only the last Set-Cookie value it
   * received, which replaces any earlier one.
   */
  public static HashMap<String, String> cookies = new HashMap<String, String>();

  public static void clearCookies(){
    cookies.clear();
  }
  /**
   * In milliseconds, used for both the connect and read timeouts of each attempt.
   */
  public int timeout = 30 * 1000;

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public String responseBody = null;
  public SSLContext sslc = null;

  /**
   * The SSLContext is built once per instance and reused by later calls and retries.
   */
  public final SSLSocketFactory createSocketFactory() throws Exception {
    if (sslc != null) {
      return sslc.getSocketFactory();
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    KeyStore ks = KeyStore.getInstance("PKCS12");
    InputStream kfis = EbookApplication.getAppContext().getResources().openRawResource(RawResourceIds.ebook_app_clt);
    char[] password = CharProviders.getProvider().createDefaultBuffer();
    // The same password unlocks the PKCS12 store and, below, the key inside it.
    ks.load(kfis, password);
    kfis.close();
    kmf.init(ks, password);
    sslc = SSLContext.getInstance("TLS");
    // Null trust managers make the context use the platform's default trust store; only the key
    // side is customised.
    sslc.init(kmf.getKeyManagers(), null, new SecureRandom());
    return sslc.getSocketFactory();
  }

  public String getResponseBody() {
    return responseBody;
  }

  /**
   * Type 1 appends the parameters to the URL, type 2 posts them as a form.
   * Returns 0 on success, 1 when the response is 304 and -1 on failure.
   */
  public int request(String url, String params, int type) {
    String openUrl = url;
    String urlArgs = params;
    int requestType = type;

    HttpURLConnection httpConn = null;
    BufferedReader in = null;
    OutputStream os = null;
    int execCount = 0;

    // At most five attempts in all, counting redirects and the retried status codes; when they run
    // out, the method falls through to return -1.
    while (execCount < 5) {
      try {
        execCount += 1;
        StringBuilder sb = new StringBuilder();
        if (requestType == 1) {
          if (openUrl.indexOf("?") == -1) {
            sb.append(openUrl).append("?").append(urlArgs);
          } else {
            sb.append(openUrl).append("&").append(urlArgs);
          }
        } else {
          sb.append(openUrl);
        }
        URL target = new URL(sb.toString());

        // Only a protocol equal to NetConfig.scheme gets the client-certificate socket factory.
        if (target.getProtocol().equals(NetConfig.scheme)) {
          httpConn = (HttpsURLConnection) target.openConnection();
          ((HttpsURLConnection) httpConn)
              .setSSLSocketFactory(createSocketFactory());
        } else {
          httpConn = (HttpURLConnection) target.openConnection();
        }

        String ua = NetConfig.appName + "/" + NetConfig.appVerison
            + " Android/" + Build.VERSION.RELEASE + " "
            + Build.MODEL;
        String device = DeviceUtil.getDeviceType() + ","
            + Build.MODEL;
        httpConn.setReadTimeout(timeout);
        httpConn.setConnectTimeout(timeout);
        httpConn.setRequestProperty("User-Agent", ua);
        httpConn.setRequestProperty("X-Ebook-Device", device);

        String host = target.getHost();
        String cookie = cookies.get(host);
        if (cookie != null && cookie.length() > 0) {
          httpConn.setRequestProperty("Cookie", cookie);
        }

        if (requestType == 2) {
          httpConn.setRequestProperty("Content-Type",
              "application/x-www-form-urlencoded");
          httpConn.setRequestMethod("POST");
        } else {
          httpConn.setRequestMethod("GET");
        }

        // Redirects are turned off so that a 302 reaches the loop below, which stores its cookie
        // and follows it by hand.
        httpConn.setInstanceFollowRedirects(false);
        if (requestType == 2) {
          httpConn.setDoOutput(true);
          httpConn.connect();
          os = httpConn.getOutputStream();
          // getBytes() with no argument encodes the form body in the platform default charset.
          os.write(urlArgs.getBytes());
          os.flush();
          os.close();
          os = null;
        }

        int code = httpConn.getResponseCode();

        // getHeaderField keeps only the last Set-Cookie header when the response has several.
        String cookie1 = httpConn.getHeaderField("Set-Cookie");
        if (cookie1 != null && cookie1.length() > 0) {
          host = target.getHost();
          cookies.put(host, cookie1);
        }

        // these responses are retried with the same request
        if (code == -1) { continue; }
        // A continue inside try still runs the finally block, which disconnects before the next
        // attempt.
        if (code == 401 || code == 403) { continue; }

        // The redirect becomes a GET to Location with empty params, so type 1 builds "Location?"
        // or "Location&".
        if (code == 302) {
          openUrl = httpConn.getHeaderField("Location");
          requestType = 1;
          urlArgs = "";
          if (httpConn != null) {
            httpConn.disconnect();
          }
          httpConn = null;
          continue;
        }

        // Codes 401 and 403 were already retried above, so this catches every other error code.
        if (code >= 400) { return -1; }

        if (code == 304) { return 1; }

        in = new BufferedReader(new InputStreamReader(
            httpConn.getInputStream(), "UTF-8"));
        StringBuilder sb1 = new StringBuilder();
        String line;
        // readLine drops line breaks, so the stored body is all lines joined with no separators.
        while ((line = in.readLine()) != null) {
          sb1.append(line);
        }
        responseBody = sb1.toString();
        in.close();
        in = null;
        return 0;

      } catch (SSLException s) {
        // SSL and unknown-host failures end the call at once, with no retry.
        return -1;
      } catch (UnknownHostException u) {
        return -1;
      } catch (Exception e) {
        // Any other exception is printed and the loop tries again, within the five-attempt limit.
        e.printStackTrace();
      } finally {
        // Errors from closing are swallowed so that the disconnect below always runs.
        try {
          if (os != null) {
            os.close();
            os = null;
          }
          if (in != null) {
            in.close();
            in = null;
          }
        } catch (Exception e) {
        }
        if (httpConn != null) {
          httpConn.disconnect();
          httpConn = null;
        }
      }
    }
    return -1;
  }
}
