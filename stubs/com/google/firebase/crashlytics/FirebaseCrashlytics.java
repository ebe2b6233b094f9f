// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which can't be had here.
// It sends nothing: recorded exceptions and log lines are written to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Nothing is sent either way. */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null");
            return;
        }
        // The user id goes only into the log text here; Crashlytics attaches it to its reports
        // instead.
        Log.w(TAG, "non-fatal recorded (user " + userId + ")", throwable);
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }
}
