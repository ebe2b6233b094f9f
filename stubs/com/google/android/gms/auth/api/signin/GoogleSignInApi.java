// Stand-in for Play services' GoogleSignInApi (reached as Auth.GoogleSignInApi): signs out through a
// GoogleApiClient.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    /**
     * Only signOut is declared; the real interface also has getSignInIntent and silentSignIn.
     */
    PendingResult<Status> signOut(GoogleApiClient client);
}
