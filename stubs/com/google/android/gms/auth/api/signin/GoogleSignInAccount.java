// Stand-in for Play services' GoogleSignInAccount (see GoogleSignIn): the signed-in account a run set.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    /**
     * Only the id token is kept; the real account also gives an email, id, name and scopes.
     */
    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
