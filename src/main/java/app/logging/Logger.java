/*
 * Static logging facade over Timber and Firebase Crashlytics. The plain levels (debug/d, info/i,
 * warning, error/e) only forward to Timber, so they appear nowhere unless a Timber tree is
 * planted. log, logFormat and logMessage also add a Crashlytics log line, and log(Throwable),
 * logError and logException record the exception. Firebase must be initialized before those are
 * called.
 */
package app.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * The app's logger. Plain messages go to Timber; the log, logError and logException family also
 * reaches the crash reporter, as a breadcrumb or a recorded exception.
 */
public final class Logger {

    /**
     * Private, so the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    /** A breadcrumb for the crash reporter. */
    public static void log(String message) {
        // Passed without arguments, so Timber does not format it and a % in the text is kept as
        // is.
        Timber.d(message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    public static void logFormat(String format, Object... args) {
        // Formatted here with the default locale, so logFormat("%d%% done", 50) logs "50% done". A
        // mismatched format throws before anything is logged.
        log(String.format(format, args));
    }

    public static void logMessage(String format, Object... args) {
        log(String.format(format, args));
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    /** Records a handled exception with the crash reporter. */
    public static void logException(Throwable throwable) {
        Timber.e(throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void setUserId(String userId) {
        // Attaches the id to crash reports sent afterwards.
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    /** Messages logged through the result carry the given tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Timber.tag(tag).d(message);
            // Crashlytics log lines have no tag, so the tag is put in front:
            // tag("Map").log("ready") logs "Map: ready".
            FirebaseCrashlytics.getInstance().log(tag + ": " + message);
        }
    }

    /** A debug message with the exception that led to it. */
    public static void d(Throwable throwable, String message, Object... args) {
        Timber.d(throwable, message, args);
    }
}
