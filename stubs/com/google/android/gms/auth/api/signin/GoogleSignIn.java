// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which can't be had or reach
// Google here. The sign-in is not rebuilt: it ends with the account a test or run set through
// GoogleSignIn.Stub.setAccount (an account with that id token); with none set, it reports cancelled
// (ApiException with GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored in this stub, while the real call reads the sign-in result from it
        // and fails when it holds none.
        GoogleSignInAccount chosen = account;
        if (chosen == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(chosen);
    }

    /** Not part of the library: the account the sign-in ends with, set by a test or run. */
    public static final class Stub {

        private Stub() {
        }

        /** The next sign-ins end with an account holding this id token; null makes them report cancelled. */
        public static void setAccount(String idToken) {
            account = idToken == null ? null : new GoogleSignInAccount(idToken);
        }
    }
}
