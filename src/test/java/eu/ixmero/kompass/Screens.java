/*
 * Helpers shared by the screen and service tests for reading a launched screen under Robolectric
 * and for waiting on the app's asynchronous work. contentOf, shownFragment and showsText find what
 * a screen displays. logIn drives the login form and then polls until a stored user appears.
 * nextStartedActivity and nextStartedService pull the app's recorded starts. Every wait goes
 * through awaitTrue, which alternates between advancing the paused main looper and short real
 * sleeps, so that both posted callbacks and background threads can progress.
 */
package eu.ixmero.kompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.FormBinding2;

import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.view.activity.account.LoginActivity;

import io.realm.Realm;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Looks into the views of a launched screen (the screen tests share it). */
public final class Screens {

    private Screens() {
    }

    /** The root view of the activity's layout. */
    public static View contentOf(Activity activity) {
        // Child 0 of the android.R.id.content frame is the view the activity passed to
        // setContentView, which the tests hand to the binding classes' bind methods.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The fragment of this type that the activity shows, or null. */
    public static <T extends Fragment> T shownFragment(FragmentActivity activity, Class<T> type) {
        // Returns the first visible match in the manager's order, so with two visible fragments of
        // the type the earlier one wins; null when none is both of the type and visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows exactly this text (hidden views show nothing). */
    public static boolean showsText(View view, String text) {
        // A view that is INVISIBLE or GONE ends the search for its whole subtree, so text inside a
        // hidden container never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters only, so styled text matches its plain string, while a
        // partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs in on the login screen and waits until it opens the main screen and the user is stored
     * (LoginPresenter stores the user in the background and opens the main screen without waiting).
     */
    public static void logIn(String email, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.saveButton.performClick();
        // The poll consumes the intent from the application's queue, so later waits see only
        // starts made after this one.
        assertEquals("eu.ixmero.kompass.view.activity.StartScreenActivity", nextStartedActivity().getComponent().getClassName());
        awaitTrue(Screens::userStored);
    }

    private static boolean userStored() {
        // Opens a fresh default Realm on each poll and closes it through the try, so each call
        // reads the latest write committed by the background save.
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserDb.class).findFirst() != null;
        }
    }

    /** Runs the main looper (and lets background work finish) until the app starts an activity. */
    public static Intent nextStartedActivity() throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it pulled.
        Intent[] next = new Intent[1];
        awaitTrue(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper (and lets background work finish) until the app starts a service. */
    public static Intent nextStartedService() throws InterruptedException {
        Intent[] next = new Intent[1];
        awaitTrue(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return next[0];
    }

    /** Runs the main looper, letting background work finish, until the condition holds. */
    public static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds. Each round advances the main looper by 500 ms, running what falls due,
        // then sleeps 50 ms of real time, which allows 75 s of looper time and at least 7.5 s of
        // real time.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check after the rounds, failing with "timed out" if the condition still does
        // not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
