/*
 * Adds, replaces and reads URL query parameters through android.net.Uri, which encodes values when
 * appending and decodes them when reading.
 */
package jp.co.sydatra.base.ebook.util;

import android.net.Uri;

/**
 * Query parameters of a URL.
 */
public class UrlUtil {
    public static String addQueryParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /**
     * Replaces every value of key with value, keeping the other parameters in their order.
     */
    public static String setQueryParameter(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        // Every other parameter is re-added with all its values, e.g. "a=1&k=2&a=3" with k=9
        // becomes "a=1&a=3&k=9": the key moves to the end.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }

    public static String getParameter(String url, String key, String defaultValue) {
        String value = Uri.parse(url).getQueryParameter(key);
        // Only a missing key gives defaultValue; "k=" answers an empty string.
        return value == null ? defaultValue : value;
    }
}
