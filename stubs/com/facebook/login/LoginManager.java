// Stand-in for Facebook Login (com.facebook.android:facebook-login), which can't be had or reach Facebook
// here. The login is not rebuilt: logIn starts an activity for result with the SDK's login request code,
// and when the caller's CallbackManager gets that result back, the login ends with the access token a
// test or run set through LoginManager.Stub.setAccessToken (onSuccess, and it becomes the current token).
// With none set, or a result other than RESULT_OK, it reports onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile AccessToken tokenToGive;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onActivityResult(resultCode, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).unregisterCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        // The permissions are ignored in this stub, while the real LoginManager asks Facebook for
        // them and reports the granted and declined ones.
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, FacebookCallback<LoginResult> callback) {
        AccessToken token = tokenToGive;
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken.setCurrentAccessToken(token);
            // The LoginResult here holds only the token, with no granted or declined permission
            // sets as in the real SDK.
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }

    /** Not part of the library: the token the login ends with, set by a test or run. */
    public static final class Stub {

        private Stub() {
        }

        /** The next logins end with this token; null makes them report cancelled. */
        public static void setAccessToken(AccessToken token) {
            tokenToGive = token;
        }
    }
}
