// Stand-in for Play services' Auth entry point (com.google.android.gms.auth.api.Auth): the Google sign-in
// API for GoogleApiClient. Sign-out needs a connected client and always succeeds: there is no Google
// session here to end (GoogleSignIn.Stub holds what the next sign-in returns).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = client -> {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        // No saved account is forgotten here, so the account GoogleSignIn.Stub set still ends the
        // next sign-in.
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    };

    private Auth() {
    }
}
