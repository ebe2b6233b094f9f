/*
 * The screens call these to sign in by e-mail, Google or Facebook, to register, to reset a
 * password or to sign out, and to read the session token and the terms link.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;

import app.base.BasePresenter2;

/**
 * What the login and registration screens ask of their presenter.
 */
public interface LoginContract extends BasePresenter2 {

    void loginWithEmail(CharSequence email, CharSequence password);

    void register(String nickname, String email, String password, String confirmPassword,
            boolean termsAccepted);

    void resetPassword(String email);

    void startGoogleLogin(Activity activity);

    void handleGoogleSignInIntent(Intent data);

    void signInWithFacebook(Activity activity);

    /**
     * The screen forwards its activity results here, so sign-in flows started with an Activity can
     * finish in the presenter.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void logOut(Activity activity);

    void resetLoginState();

    void requestSessionToken();

    String getToken();

    String getTermsUrl();

    void onDestroy();
}
