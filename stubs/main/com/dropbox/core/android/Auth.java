package com.dropbox.core.android;

import android.content.Context;

/**
 * Stand-in for the Dropbox SDK's Android OAuth (com.dropbox.core.android.Auth, whose AuthActivity
 * hands the sign-in to the Dropbox app or a browser): OAuth without that round trip. The account set up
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
