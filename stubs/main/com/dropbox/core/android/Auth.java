package com.dropbox.core.android;

import android.content.Context;

/**
 * Stand-in for the Android part of the Dropbox SDK (com.dropbox.core.android.Auth, which
 * dropbox-core-sdk 3.1.5 does not hold): OAuth without the browser round trip. The account set up
 * on this machine is the access token in the system property "dropbox.token" (the token the local
 * Dropbox replacement accepts); with no such property the authorisation fails and
 * getOAuth2Token() returns null, as the SDK does after a cancelled authorisation.
 */
public class Auth {

    private static String token;

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = appKey == null || appKey.isEmpty() ? null : System.getProperty("dropbox.token");
    }

    public static String getOAuth2Token() {
        return token;
    }
}
