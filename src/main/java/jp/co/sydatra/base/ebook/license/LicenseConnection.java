/*
 * Obtains a content license from a DRM server over HTTP or HTTPS in three phases (grant, regrant
 * and ensure), trying each phase up to ten times. grantLicense and requestLicense build query URLs
 * with buildUrl and fetch them through httpGet. Each reply body goes to handleResponse, which
 * parses a status and stores any returned content key through LicenseCrypto. For https, httpGet
 * uses createSocketFactory, which builds a client-certificate TLS context once and caches it in
 * sslContext. errorCode is shared state: it is reset when a request starts, holds the last
 * positive server status, and is read afterwards through getErrorCode.
 */
package jp.co.sydatra.base.ebook.license;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.RawResourceIds;
import jp.co.sydatra.base.ebook.certificate.CharProviders;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.LicenseCrypto;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class LicenseConnection {
    public LockHolder lock = new LockHolder();
    /**
     * Built by the first createSocketFactory call and reused by later calls; null means it has not
     * been built yet, so the key store is loaded at most once per instance unless building fails.
     */
    public SSLContext sslContext = null;

    public final String paramSeparator = "&";
    /**
     * Holds the last positive status from a grant or regrant attempt, with 0 meaning none. It is
     * cleared when grantLicense or requestLicense starts and again before the regrant phase, so
     * after a failed call it reflects the most recent failing phase.
     */
    public int errorCode = 0;

    public int getErrorCode(){
        return errorCode;
    }

    /**
     * Parses a body of the form status,message: the first comma field becomes an int status, and
     * the second, with CRLF removed, becomes the message; later fields are ignored. For example
     * "0,ABC" stores ABC as the key for contentID and returns 0, while "103" logs a failure and
     * returns 103. A null or empty body returns 0 and stores nothing. A non-numeric first field
     * makes parseInt throw NumberFormatException, which is not caught here.
     */
    public final int handleResponse(String response, String contentID, boolean ensure) {

        int status = 0;
        if (response == null || response.length() == 0) {
            return status;
        }

        String[] result = response.split(",");

        String message = null;
        for (int i = 0; i < result.length; i++) {
            if (i == 0) {
                status = Integer.parseInt(result[i]);
            } else if (i == 1) {
                message = result[i].replace("\r\n", "");
            }
        }

        // Only a zero status with a non-empty message stores a key. The ensure flag only silences
        // the log for a zero status that carried no key; every other case is logged.
        if (status == 0 && message != null && message.length() > 0) {
            LicenseCrypto.storeContentKey(contentID, message);

        } else {
            if (status == 0 && ensure) {

            } else {
                if (message == null) {
                    message = "";
                }
                logDebug("get license key failed: status:%d message:%s", status, message);
            }
        }
        return status;
    }

    /**
     * Performs a GET and returns the whole body with its line breaks removed, because readLine
     * drops them and the lines are appended back to back. It returns "" when the response code is
     * -1. It returns null when any exception occurs, including timeouts, certificate errors and
     * error statuses whose getInputStream throws. The retry loops treat null as a network error
     * and "" as an empty reply, and the connection is disconnected on every path.
     */
    public final String httpGet(String urlString) {

        String result = null;
        HttpURLConnection conn = null;

        try {
            // Every occurrence of the first host name is replaced with the second before the
            // string is parsed into a URL.
            if (urlString.contains("bitway.ne.jp")) {
                urlString = urlString.replace("bitway.ne.jp", "pubridge.jp");
            }

            URL url = new URL(urlString);

            if (url.getProtocol().equals("https")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                // Only https connections present the client certificate; plain http connections
                // keep the default socket settings.
                httpsConnection.setSSLSocketFactory(createSocketFactory());
                conn = httpsConnection;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // 30 s read and 15 s connect limits; exceeding either throws, and the method then
            // returns null.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(15000);

            String user_agent = NetUtility.makeUserAgent();
            conn.setRequestProperty("User-Agent", user_agent);

            BufferedReader reader;

            // getResponseCode returns -1 when the reply is not valid HTTP. Returning "" here
            // instead of null makes the grant loop retry rather than abort to regrant.
            if(conn.getResponseCode() == -1){
                return "";
            }

            logDebug("status:%d", conn.getResponseCode());

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            result = builder.toString();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Returns the socket factory of the cached sslContext, building the context on first use. The
     * build loads a PKCS12 client key store from a raw resource chosen by NetConfig.direction: 0
     * selects ebook_clt_0, 1 selects ebook_clt_1, and any other value keeps ebook_clt_0. The same
     * password buffer unlocks both the store and its keys. Null trust managers leave server
     * verification at the platform default. Any failure throws, and httpGet turns that into a null
     * result.
     */
    public final SSLSocketFactory createSocketFactory() throws Exception {
        if (sslContext != null) {
            return sslContext.getSocketFactory();
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        int client_pem_id = RawResourceIds.ebook_clt_0;

        if (NetConfig.direction == 0) {
            client_pem_id = RawResourceIds.ebook_clt_0;
        } else if (NetConfig.direction == 1) {
            client_pem_id = RawResourceIds.ebook_clt_1;
        }

        InputStream clientCrtIS = EbookApplication.getAppContext().getResources().openRawResource(client_pem_id);
        char[] pass = CharProviders.getProvider().createBuffer(NetConfig.direction);

        keyStore.load(clientCrtIS, pass);

        clientCrtIS.close();
        kmf.init(keyStore, pass);

        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * Reads the content ID from the file at contentPath and runs the license phases for it.
     * Without regrant, the grant URL is tried up to ten times: a null reply aborts to regrant, an
     * empty reply or positive status retries, and a status of 0 or below ends the phase. With
     * regrant set, or after that null reply, the regrant URL is tried up to ten times. The ensure
     * URL is tried last, but its outcome never changes the result. The method returns false for a
     * null server, no network, no content ID, or ten failed grant or regrant attempts, and true
     * otherwise.
     */
    public boolean grantLicense(String assertID, DRMServerUrl server, String contentPath, boolean regrant, boolean ensure) {

        if (server == null) {
            logDebug("Information of DRM-server is invalid.");
            return false;
        }

        // When the configured scheme is http, every "https" in the three URLs becomes "http". The
        // setters change the caller's DRMServerUrl object itself, so the rewrite persists after
        // this call.
        if (NetConfig.scheme.equals("http")) {
            server.setGrantUrl(server.getGrantUrl().replace("https", "http"));
            server.setRegrantUrl(server.getRegrantUrl().replace("https", "http"));
            server.setEnsureUrl(server.getEnsureUrl().replace("https", "http"));
        }

        boolean grantResult = true;

        if (!NetworkUtils.isNetworkAvailable()) {
            logDebug("Device is not reachable.");
            return false;
        }

        errorCode = 0;

        String ebookContentID = LicenseCrypto.readContentId(contentPath);
        if(ebookContentID == null)
            return false;

        String contentID = ebookContentID;

        // A match on this constant returns true before any URL is built, so none of the three
        // phases runs.
        if(contentID != null && contentID.compareTo("0000000000000000000000000000000000") == 0)
        {
            return true;
        }

        // The query is contentIdParam=<id>&assertion_id=<assertion>; for example, id X and
        // assertion A give grantUrl?<param>=X&assertion_id=A. Null values become empty strings,
        // and buildUrl applies no URL encoding.
        StringBuilder defaultUrl = new StringBuilder();
        defaultUrl.append(server.getGrantUrl())
                .append("?")
                .append(buildUrl(AppConfig.contentIdParam + "=",
                        contentID == null ? "" : contentID, true))
                .append(buildUrl("assertion_id=",
                        assertID == null ? "" : assertID, false));

        // grant

        int i = 0;

        //正常にgrant失敗の場合、再度試行
        if (!regrant) {
            // i is declared outside the loop so its final value can be checked afterwards; it
            // reaches 10 only when all ten attempts retried without breaking.
            for (i = 0; i < 10; i++) {

                logDebug("grant start");

                String response = httpGet(defaultUrl.toString());
                if (response == null) {
                    logDebug("grant license faild. net error.");
                    grantResult = false;
                    break;
                }

                if (response.length() == 0) {
                    logDebug("grant License failed. response data is nothing.");
                    continue;
                }

                // Passing ensure as false means a zero status with no key is still logged as a
                // failure, although the loop accepts it and stops.
                int status = handleResponse(response, ebookContentID, false);
                if(status > 0)
                {
                    logDebug("grant License failed. %d", status);
                    errorCode = status;
                    continue;
                }
                else
                    break;

            }

            // Example: ten replies of "103" leave i at 10 and errorCode at 103, so the call
            // returns false and LicenseRequester maps that code to -4.
            if (i == 10) {
                return false;
            }
        }

        // reegrant

        if (!grantResult || regrant) {

            // Statuses seen during grant are discarded, so after this point only regrant failures
            // are reported through getErrorCode.
            errorCode = 0;

            StringBuilder defaultUrl2 = new StringBuilder();
            defaultUrl2.append(server.getRegrantUrl())
                    .append("?")
                    .append(buildUrl(AppConfig.contentIdParam + "=",
                            contentID == null ? "" : contentID, true))
                    .append(buildUrl("assertion_id=",
                            assertID == null ? "" : assertID, false));

            if (!NetworkUtils.isNetworkAvailable()) {
                logDebug("Device is not reachable.");
                return false;
            }

            // Unlike the grant loop, a null reply here retries instead of leaving the phase, so
            // network errors use up the ten attempts.
            for (i = 0; i < 10; i++) {

                logDebug("regrant start");

                String response = httpGet(defaultUrl2.toString());
                if (response == null) {
                    logDebug("regrant license faild. net error.");
                    continue;
                }

                if (response.length() == 0) {
                    logDebug("regrant License failed. response data is nothing");
                    continue;
                }

                int status = handleResponse(response, ebookContentID, false);
                if(status > 0)
                {
                    errorCode = status;
                    // further retries go to the grant URL
                    defaultUrl2 = defaultUrl;
                    continue;
                }
                else
                    break;
            }
        }

        // If regrant ran, i is its attempt count. If regrant was skipped, i still holds the grant
        // loop's stopping index, which is below 10 because reaching 10 there has already returned.
        if (i == 10) {
            return false;
        }

        // ensure

        StringBuilder defaultUrl3 = new StringBuilder();
        defaultUrl3.append(server.getEnsureUrl())
                .append("?")
                .append(buildUrl(
                        AppConfig.contentIdParam + "=", contentID == null ? "" : contentID,true))
                .append(buildUrl(
                        "assertion_id=", assertID == null ? "" : assertID, false));

        if (!NetworkUtils.isNetworkAvailable()) {
            logDebug("Device is not reachable.");
            return false;
        }

        //リトライ回数
        int ensureRetry = 10;

        // Ensure failures are only logged: ten failed attempts still fall through to return true,
        // and a positive status here leaves errorCode unchanged. handleResponse gets ensure as
        // true, so a zero status without a key passes silently.
        for (i = 0; i < ensureRetry; i++) {

            logDebug("ensure start");

            String response = httpGet(defaultUrl3.toString());
            if (response == null) {
                logDebug("ensure license faild. net error.");
                continue;
            }

            if (response.length() == 0) {
                continue;
            }

            int status = handleResponse(response, ebookContentID, true);
            if (status > 0) {
                logDebug("ensure License failed. %d", status);
                continue;
            }
            else
            {
                break;
            }
        }
        return true;
    }

    /**
     * Runs the same three phases with the same retry rules and results as grantLicense, with these
     * differences: contentPath is sent directly as the content ID instead of being read from a
     * file, and each false return is also written to HyBookLogger with a tag naming the failed
     * check. There is no http scheme rewrite and no early return for a fixed content ID, and a
     * null contentPath becomes an empty parameter.
     */
    public boolean requestLicense(String assertID, DRMServerUrl server, String contentPath, boolean regrant, boolean ensure) {

        String ebookContentID = contentPath;
        final String LogModuleName = "HBLicense";
        final String LogObjectName = "LicenseConnection";
        final String LogReturnFalse = "return:false";

        String messageSlug;

        if (server == null) {
            messageSlug = "Information of DRM-server is invalid.";
            HyBookLogger.logError(LogModuleName, LogObjectName, messageSlug + ' ' + LogReturnFalse);

            return false;
        }

        boolean grantResult = true;

        if (!NetworkUtils.isNetworkAvailable()) {
            messageSlug = "Device is not reachable.";
            HyBookLogger.logError(LogModuleName, LogObjectName, messageSlug + ' ' + LogReturnFalse);

            return false;
        }

        errorCode = 0;

        StringBuilder defaultUrl = new StringBuilder();
        defaultUrl.append(server.getGrantUrl())
                .append("?")
                .append(buildUrl(AppConfig.contentIdParam + "=",
                        contentPath == null ? "" : ebookContentID, true))
                .append(buildUrl("assertion_id=",
                        assertID == null ? "" : assertID, false));

        // grant

        int i = 0;

        //正常にgrant失敗の場合、再度試行
        if (regrant == false) {
            for (i = 0; i < 10; i++) {

                logDebug("grant start");

                String response = httpGet(defaultUrl.toString());
                if (response == null) {
                    logDebug("grant license faild. net error.");
                    grantResult = false;
                    break;
                }

                if (response.length() == 0) {
                    logDebug("grant License failed. response data is nothing.");
                    continue;
                }

                int status = handleResponse(response, ebookContentID, false);
                if(status > 0)
                {
                    logDebug("grant License failed. %d", status);
                    errorCode = status;
                    continue;
                }
                else
                    break;

            }

            if (i == 10) {
                messageSlug = "{regrant == false} i==10";
                HyBookLogger.logError(LogModuleName, LogObjectName, messageSlug + ' ' + LogReturnFalse);

                return false;
            }
        }

        // reegrant

        if (!grantResult || regrant) {

            errorCode = 0;

            StringBuilder defaultUrl2 = new StringBuilder();
            defaultUrl2.append(server.getRegrantUrl())
                    .append("?")
                    .append(buildUrl(AppConfig.contentIdParam + "=",
                            contentPath == null ? "" : ebookContentID, true))
                    .append(buildUrl("assertion_id=",
                            assertID == null ? "" : assertID, false));

            if (!NetworkUtils.isNetworkAvailable()) {
                messageSlug = "Device is not reachable.";
                HyBookLogger.logError(LogModuleName, LogObjectName, "{!grantResult || regrant} " + messageSlug + ' ' + LogReturnFalse);

                return false;
            }

            for (i = 0; i < 10; i++) {

                logDebug("regrant start");

                String response = httpGet(defaultUrl2.toString());
                if (response == null) {
                    logDebug("regrant license faild. net error.");
                    continue;
                }

                if (response.length() == 0) {
                    logDebug("regrant License failed. response data is nothing");
                    continue;
                }

                int status = handleResponse(response, ebookContentID, false);
                if(status > 0)
                {
                    errorCode = status;
                    // further retries go to the grant URL
                    defaultUrl2 = defaultUrl;
                    continue;
                }
                else
                    break;
            }
        }

        // As in grantLicense, when regrant was skipped i holds the grant loop's index, which is
        // below 10 here.
        if (i == 10) {
            messageSlug = "{!grantResult || regrant} i==10";
            HyBookLogger.logError(LogModuleName, LogObjectName, messageSlug + ' ' + LogReturnFalse);

            return false;
        }

        // ensure

        StringBuilder defaultUrl3 = new StringBuilder();
        defaultUrl3.append(server.getEnsureUrl())
                .append("?")
                .append(buildUrl(
                        AppConfig.contentIdParam + "=", contentPath == null ? "" : ebookContentID,true))
                .append(buildUrl(
                        "assertion_id=", assertID == null ? "" : assertID, false));

        if (!NetworkUtils.isNetworkAvailable()) {
            messageSlug = "Device is not reachable.";
            HyBookLogger.logError(LogModuleName, LogObjectName, messageSlug + " 3 " + LogReturnFalse);

            return false;
        }

        //リトライ回数
        int ensureRetry = 10;

        // Ensure results do not affect the return value; the method reaches true whether or not an
        // attempt succeeded.
        for (i = 0; i < ensureRetry; i++) {

            logDebug("ensure start");

            String response = httpGet(defaultUrl3.toString());
            if (response == null) {
                logDebug("ensure license faild. net error.");
                continue;
            }

            if (response.length() == 0) {
                continue;
            }

            int status = handleResponse(response, ebookContentID, true);
            if (status > 0) {
                logDebug("ensure License failed. %d", status);
                continue;
            }
            else
            {
                break;
            }
        }

        return true;
    }

    /**
     * String.format runs only in debuggable builds, so a format string that does not match its
     * arguments throws only there.
     */
    public final void logDebug(String message, Object...args) {
        if (EbookApplication.isDebuggable()) {
            Log.d("LicenseConnection", String.format(message, args));
        }
    }

    /**
     * Concatenates key and value exactly as given and adds the & separator only when useAmpasand
     * is true, which is why the content-ID parameter passes true and the last parameter passes
     * false. For example ("assertion_id=", "A", false) gives "assertion_id=A".
     */
    public final String buildUrl(String key, String value, boolean useAmpasand) {
        StringBuilder builder = new StringBuilder();
        builder.append(key).append(value);
        if (useAmpasand) {
            builder.append(paramSeparator);
        }
        return builder.toString();
    }
}
