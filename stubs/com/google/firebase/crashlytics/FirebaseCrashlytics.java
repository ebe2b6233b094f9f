// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which can't be had here.
// It sends nothing: recorded exceptions and log lines are kept in memory (and written to the Android
// log), where a test or run can read them through FirebaseCrashlytics.Stub.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private volatile String userId = "";
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null");
            return;
        }
        Log.w(TAG, "non-fatal recorded (user " + userId + ")", throwable);
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
        synchronized (logs) {
            logs.add(message);
        }
    }

    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }

    /** Not part of the library: lets a test or run read back what was recorded. */
    public static final class Stub {

        private Stub() {
        }

        public static List<Throwable> recordedExceptions() {
            synchronized (INSTANCE.exceptions) {
                return Collections.unmodifiableList(new ArrayList<>(INSTANCE.exceptions));
            }
        }

        public static List<String> logs() {
            synchronized (INSTANCE.logs) {
                return Collections.unmodifiableList(new ArrayList<>(INSTANCE.logs));
            }
        }

        public static String userId() {
            return INSTANCE.userId;
        }

        public static boolean isCollectionEnabled() {
            return INSTANCE.collectionEnabled;
        }

        public static void clear() {
            synchronized (INSTANCE.exceptions) {
                INSTANCE.exceptions.clear();
            }
            synchronized (INSTANCE.logs) {
                INSTANCE.logs.clear();
            }
            INSTANCE.userId = "";
        }
    }
}
