/*
 * Runs each start and sign-in screen against the backend and checks where it leads by the class
 * name of the next activity the application starts. Started activities queue up on the
 * application, so each step reads off the start it caused. The private logIn, deliverResult and
 * nextStartedActivity each consume from that queue, and awaitTrue advances the main looper in
 * bounded steps. tearDown stops the server, deletes any data copy and clears the Google and
 * Facebook stubs, which are set through static calls.
 */
package eu.ixmero.kompass;

import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.binding.ConstraintFormBinding;
import app.binding.FormBinding2;
import app.binding.LoginFormBinding;

import backend.BackendServer;

import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.view.activity.SplashActivity;
import eu.ixmero.kompass.view.activity.account.LoginActivity;
import eu.ixmero.kompass.view.activity.account.RegistrationActivity;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start and sign-in jobs, each from its screen through the app's presenters, use cases and
 * repositories to the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInJobsTest {
    /**
     * Compared with the class name of each started intent's component, so these must name the
     * screens exactly.
     */
    private static final String MAIN_SCREEN = "eu.ixmero.kompass.view.activity.StartScreenActivity";
    private static final String INTRO_SLIDES = "eu.ixmero.kompass.view.activity.account.LoginSliderActivity";
    private static final String UPGRADE_SCREEN = "eu.ixmero.kompass.view.activity.UpgradeAppActivity";

    private BackendServer server;
    /**
     * Set only by the upgrade test, which edits its own copy of the shipped data; tearDown deletes
     * it.
     */
    private Path dataCopy;

    @After
    public void tearDown() throws Exception {
        // Null when a test, such as the guest one, starts no server.
        if (server != null) {
            server.stop();
        }
        if (dataCopy != null) {
            try (Stream<Path> files = Files.walk(dataCopy)) {
                // A path inside a directory sorts after that directory, so reverse order deletes
                // every file and subdirectory before the directory that holds it.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // The stubs keep their account and token across tests unless they are cleared here.
        GoogleSignIn.Stub.setAccount(null);
        LoginManager.Stub.setAccessToken(null);
    }

    @Test
    public void splashOpensTheIntroSlidesLoggedOutAndTheMainScreenAfterALogIn() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // With nobody logged in, the splash goes to the intro slides. logIn then consumes its own
        // main-screen start, so the next check reads the second splash's target.
        assertEquals(INTRO_SLIDES, nextStartedActivity());

        logIn("anna@example.com", "wanderlust1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MAIN_SCREEN, nextStartedActivity());
    }

    @Test
    public void aLoggedInStartStoresTheLocalUser() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MAIN_SCREEN, nextStartedActivity());
        // try-with-resources closes the Realm instance opened on this thread.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNotNull(realm.where(UserDb.class).equalTo("id", "local-user").findFirst());
        }
    }

    @Test
    public void splashOpensTheUpgradeScreenWhenTheServerAsksForANewerVersion() throws Exception {
        dataCopy = BackendServer.copyShippedData();
        Path settings = dataCopy.resolve("settings.json");
        // Raising the android version in settings.json makes the server ask for a newer app. If
        // the replaced text is not found, the file stays as it was and the wait times out.
        Files.writeString(settings, Files.readString(settings, StandardCharsets.UTF_8)
                .replace("\"android\": \"6.0.0\"", "\"android\": \"7.0.0\""), StandardCharsets.UTF_8);
        server = BackendServer.start(BackendServer.DEFAULT_PORT, dataCopy);
        logIn("anna@example.com", "wanderlust1");

        Robolectric.buildActivity(SplashActivity.class).setup();

        // The splash goes on to the main screen after a second; the upgrade screen opens on top.
        awaitTrue(() -> {
            // Each pass drains every started activity and is true as soon as one is the upgrade
            // screen; the others, such as the main screen, are dropped.
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (UPGRADE_SCREEN.equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void logInWithAWrongPasswordShowsTheServersMessage() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));

        form.emailInput.setText("anna@example.com");
        form.passwordInput.setText("wanderlust2");
        form.saveButton.performClick();

        awaitTrue(() -> showsText(activity.getWindow().getDecorView(),
                "The e-mail address or the password is wrong."));
        // No screen was started, so the user stays on the login form.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConstraintFormBinding form = ConstraintFormBinding.bind(contentOf(activity));

        form.addressInput.setText("Carla");
        form.emailInput.setText("carla.new@example.com");
        form.passwordInput.setText("gipfelglueck3");
        // phoneInput takes the same text as passwordInput, and enableCheck is ticked before
        // submitting.
        form.phoneInput.setText("gipfelglueck3");
        form.enableCheck.setChecked(true);
        form.submitButton.performClick();
        assertEquals(MAIN_SCREEN, nextStartedActivity());

        // Logging in with the new address passes only if the server stored the account.
        logIn("carla.new@example.com", "gipfelglueck3");
    }

    @Test
    public void resetPasswordReportsTheMailSent() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2.bind(contentOf(activity)).hintText.performClick();
        LoginFormBinding dialog = activity.getResetPasswordDialogView();

        dialog.emailInput.setText("anna@example.com");
        dialog.submitButton.performClick();

        awaitTrue(() -> dialog.footer.content.getVisibility() == View.VISIBLE);
    }

    @Test
    public void googleSignInLogsInWithTheAccountsToken() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        GoogleSignIn.Stub.setAccount("google-id-token-carla");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        FormBinding2.bind(contentOf(activity)).footer.sectionOne.performClick();
        // The request code must be 112, the one the login screen used to start the Google sign-in;
        // the result comes back as RESULT_OK.
        deliverResult(activity, 112);

        assertEquals(MAIN_SCREEN, nextStartedActivity());
    }

    @Test
    public void facebookLoginLogsInWithTheAccessToken() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        LoginManager.Stub.setAccessToken(new AccessToken("facebook-access-token-anna", "kompass", "anna"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        FormBinding2.bind(contentOf(activity)).footer.sectionTwo.performClick();
        // The Facebook request code is derived from the SDK's Login offset rather than fixed.
        deliverResult(activity, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());

        assertEquals(MAIN_SCREEN, nextStartedActivity());
    }

    @Test
    public void continueAsGuestOpensTheMainScreen() throws Exception {
        // No server is started: continuing as a guest must reach the main screen without the
        // backend.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        FormBinding2.bind(contentOf(activity)).helperText.performClick();

        assertEquals(MAIN_SCREEN, nextStartedActivity());
    }

    /** Logs in on the login screen and checks that the main screen opens. */
    private void logIn(String email, String password) throws Exception {
        // Uses a new login screen each time and asserts the main screen, which also consumes that
        // start from the queue.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.saveButton.performClick();
        assertEquals(MAIN_SCREEN, nextStartedActivity());
    }

    /** The sign-in screen the activity started for a result ends with RESULT_OK. */
    private static void deliverResult(Activity activity, int requestCode) {
        // Reads the started-for-result entry from the activity. The same start also stands in the
        // application's queue and is dropped there, so the next nextStartedActivity reads the
        // screen the result leads to.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(app()).getNextStartedActivity();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets background work finish) until the app starts an activity. */
    private static String nextStartedActivity() throws InterruptedException {
        // A one-element array lets the condition lambda keep the intent it pulled; reading the
        // name assumes the intent has an explicit component.
        Intent[] next = new Intent[1];
        awaitTrue(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Runs up to 150 rounds: each runs the main looper over 500 ms of its clock, checks the
     * condition, then sleeps 50 ms so background threads progress. That is at most about 7.5 s of
     * real waiting and 75 s of looper time; a final check then fails with "timed out".
     */
    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idleMainLooper() {
        // idleFor advances the looper's clock and runs delayed posts due within the 500 ms, so the
        // splash's one-second delay passes in two rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
