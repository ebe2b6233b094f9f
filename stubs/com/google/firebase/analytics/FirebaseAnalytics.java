// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which can't be had here.
// It sends nothing: each logged event is kept in memory, in order, where a test or run can read it
// through FirebaseAnalytics.Stub.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Stub.LoggedEvent> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Stub.LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /** Not part of the library: lets a test or run read back what was logged. */
    public static final class Stub {

        private Stub() {
        }

        public static final class LoggedEvent {
            public final String name;
            public final Bundle params;

            LoggedEvent(String name, Bundle params) {
                this.name = name;
                this.params = params;
            }
        }

        /** The events logged so far, oldest first. */
        public static List<LoggedEvent> loggedEvents() {
            FirebaseAnalytics analytics = getInstance(null);
            synchronized (analytics.events) {
                return Collections.unmodifiableList(new ArrayList<>(analytics.events));
            }
        }

        public static void clear() {
            FirebaseAnalytics analytics = getInstance(null);
            synchronized (analytics.events) {
                analytics.events.clear();
            }
        }
    }
}
