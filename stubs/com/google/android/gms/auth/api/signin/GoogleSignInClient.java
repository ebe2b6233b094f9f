// Stand-in for Play services' GoogleSignInClient (see GoogleSignIn): gives the Intent that opens the
// sign-in screen. No such screen exists here; the caller's activity result stands for it, and
// GoogleSignIn.getSignedInAccountFromIntent answers with the account a run set.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        // Unlike the real intent, this one carries none of the sign-in options.
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }
}
