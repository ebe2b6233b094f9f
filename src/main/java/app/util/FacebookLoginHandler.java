/*
 * Wraps the Facebook SDK's login flow for one screen. logIn starts it with the email and
 * public_profile read permissions. The screen must then pass each onActivityResult to
 * handleActivityResult, which turns the SDK callback into an RxJava Single delivered to an
 * InteractorCallback. One CallbackManager serves every call, and the CompositeDisposable holds
 * each pending Single until dispose clears it.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import app.interactor.InteractorCallback;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs the Facebook login of a screen: starts it, turns the activity result the screen gets back
 * into a {@link FacebookLoginResult}, and logs out.
 */
public class FacebookLoginHandler {

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void logIn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    /**
     * Hands the screen's activity result to the Facebook SDK; the callback gets how the login
     * ended. Results of other requests end nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data,
            InteractorCallback<FacebookLoginResult> callback) {
        // All three outcomes arrive through onSuccess, so a login error reaches the callback as a
        // value and not through its error path.
        disposables.add(Single.<FacebookLoginResult>create(emitter -> {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    emitter.onSuccess(FacebookLoginResult.success(loginResult));
                }

                @Override
                public void onCancel() {
                    emitter.onSuccess(FacebookLoginResult.cancel());
                }

                @Override
                public void onError(FacebookException error) {
                    emitter.onSuccess(FacebookLoginResult.error(error));
                }
            });
            // Cancelling the Single, as dispose does, removes the SDK callback, so the shared
            // manager stops reporting to this emitter.
            emitter.setCancellable(() -> LoginManager.getInstance().unregisterCallback(callbackManager));
            // This must follow registerCallback, because the manager hands the result to whatever
            // callback is registered at that moment.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }).subscribeWith(callback));
    }

    public void logOut(Activity activity) {
        LoginManager.getInstance().logOut();
    }

    public void dispose() {
        disposables.clear();
    }
}
