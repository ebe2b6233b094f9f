/*
 * Shared helpers for the product tests, used as static imports: a log-in through the real login
 * screen and looper-driven waiting. logIn fills the form and asserts that the start screen is
 * launched next. nextStartedActivity and awaitTrue poll by moving the main looper on and sleeping
 * briefly until a condition holds or about 150 rounds pass. The class has only static methods and
 * a private constructor.
 */
package eu.ixmero.kompass.view.activity.products;

import static eu.ixmero.kompass.Screens.contentOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.binding.FormBinding2;

import eu.ixmero.kompass.view.activity.account.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the product job tests share: a log-in through the login screen and waiting on the app. */
final class ProductJobs {

    /**
     * Private so the class is never instantiated.
     */
    private ProductJobs() {
    }

    /** Logs in on the login screen; the main screen's Intent follows. */
    static void logIn(String email, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.saveButton.performClick();
        // This takes the start screen's Intent from the queue, so a test's next
        // nextStartedActivity call returns an Intent started after the login.
        assertEquals("eu.ixmero.kompass.view.activity.StartScreenActivity", nextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper (and lets background work finish) until the app starts an activity. */
    static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the Intent is kept from inside
        // the condition; calling it again afterwards would give a later Intent or null.
        awaitTrue(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A plain screen to start the app's screens from, as the screens that open them would. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each of the up to 150 rounds moves the looper 500 ms and sleeps 50 ms of real time: about
     * 7.5 s of wall time before the final "timed out" check.
     */
    static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
