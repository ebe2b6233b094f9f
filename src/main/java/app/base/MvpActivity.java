/*
 * Activity base holding a presenter typed as P and sending Firebase Analytics events. onResume
 * asks getScreenName every time and sends the screen event when it returns text, so coming back to
 * a screen counts again. Actions end in trackActionWithBundle whichever alias is used; it writes a
 * log line, then sends the event. The presenter field stays null until attachPresenter runs.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.logging.Logger;

/**
 * Holds the screen's presenter and its analytics. The screen is tracked under getScreenName each
 * time it is resumed; a null or empty name is not tracked.
 */
public abstract class MvpActivity<P extends BasePresenter2> extends AppCompatActivity {
    protected P presenter;

    /**
     * The presenter is kept under the screen's own presenter type.
     */
    @SuppressWarnings("unchecked")
    protected void attachPresenter(BasePresenter2 presenter) {
        // P is erased to BasePresenter2, so this cast checks nothing; a presenter of the wrong
        // type fails only later, where it is used as its concrete type.
        this.presenter = (P) presenter;
    }

    /**
     * The activity itself is the view its presenter talks to.
     */
    protected BaseView getMvpView() {
        // Subclasses must implement BaseView, or this throws ClassCastException.
        return (BaseView) this;
    }

    @Nullable
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (screenName != null && !screenName.isEmpty()) {
            trackScreen(screenName);
        }
    }

    protected void trackScreen(@NonNull String screenName) {
        Logger.logFormat("FirebaseTrackingScreen: %s", screenName);
        FirebaseAnalytics.getInstance(this).logEvent(screenName, null);
    }

    protected void trackAction(@NonNull String action) {
        trackActionWithBundle(action, null);
    }

    protected void logEvent(@NonNull String action) {
        trackAction(action);
    }

    protected void trackActionWithBundle(@NonNull String action, @Nullable Bundle bundle) {
        Logger.logFormat("FirebaseTrackingAction: %s", action);
        FirebaseAnalytics.getInstance(this).logEvent(action, bundle);
    }
}
