// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core), which can't be had or
// reach Facebook here. Holds the current token: the one the last stand-in login gave (see LoginManager),
// until logOut. The app reads only the token string; the constructor takes the SDK's leading arguments.
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;

    /**
     * Only the token is kept. applicationId and userId are dropped, where the SDK's token returns
     * them.
     */
    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
