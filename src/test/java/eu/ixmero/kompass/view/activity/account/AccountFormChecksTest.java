/*
 * Checks the login and registration forms on real launched screens, with no server running. Each
 * test fills views through the generated bindings, submits or moves focus, and then reads the
 * errors on the text-input layouts. No alert dialog appearing stands for nothing being sent. The
 * boxes rememberCheck and termsCheck follow the e-mail and repeated-password fields: the tests
 * expect them ticked once the field is valid and unticked before.
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.binding.ConstraintFormBinding;
import app.binding.FormBinding2;
import eu.ixmero.kompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The checks of the login and registration forms, on the launched screens: what counts as empty,
 * what counts as an e-mail address, when a field is flagged, the repeated password and the consent
 * box. A form that fails its checks sends nothing (the presenter shows its loading dialog before it
 * sends), so no backend runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormChecksTest {

    @Test
    public void loginEmailMadeOfSpacesCountsAsEmpty() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));

        // Spaces alone count as empty, so the field must get required_error rather than an address
        // error.
        form.emailInput.setText("   ");
        form.passwordInput.setText("wanderlust1");
        form.saveButton.performClick();
        // Idling runs whatever the click posted before the assertions read the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.required_error), String.valueOf(form.emailLayout.getError()));
        // No alert dialog means the presenter never showed its loading dialog, so no request went
        // out.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registrationEmailNeedsAFullAddress() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // An address with nothing after the @ is not a full address.
        ConstraintFormBinding form = fillRegistration(activity, "Carla", "carla@", "gipfelglueck3", "gipfelglueck3");
        // The consent box is ticked so that only the e-mail check can stop the form.
        form.enableCheck.setChecked(true);

        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // rememberCheck stays unticked while the e-mail is invalid.
        assertFalse(form.rememberCheck.isChecked());
        assertEquals(activity.getString(R.string.email_error), String.valueOf(form.emailLayout.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anEmptyRegistrationFlagsEveryFieldAtOnce() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConstraintFormBinding form = ConstraintFormBinding.bind(contentOf(activity));

        // One click sets all four errors at once, with no idling needed.
        form.submitButton.performClick();

        // The name error sits on addressLayout and the repeated-password error on phoneLayout, the
        // fields fillRegistration fills with those values.
        assertEquals(activity.getString(R.string.name_error), String.valueOf(form.addressLayout.getError()));
        assertEquals(activity.getString(R.string.email_error), String.valueOf(form.emailLayout.getError()));
        assertEquals(activity.getString(R.string.required_error), String.valueOf(form.passwordLayout.getError()));
        assertEquals(activity.getString(R.string.confirmPasswordIgnore), String.valueOf(form.phoneLayout.getError()));
    }

    @Test
    public void typingOnlyEverMarksAFieldValidLeavingTheErrorToFocusLoss() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConstraintFormBinding form = ConstraintFormBinding.bind(contentOf(activity));

        form.emailInput.requestFocus();
        // While the field still has focus, invalid text sets no error.
        form.emailInput.setText("carla");
        assertNull(form.emailLayout.getError());

        // Moving focus to another field is what flags the e-mail.
        form.passwordInput.requestFocus();
        assertEquals(activity.getString(R.string.email_error), String.valueOf(form.emailLayout.getError()));

        // Valid text clears the error at once and ticks rememberCheck, without any focus change.
        form.emailInput.setText("carla@example.com");
        assertNull(form.emailLayout.getError());
        assertTrue(form.rememberCheck.isChecked());
    }

    @Test
    public void aRepeatedPasswordThatDiffersIsFlaggedAndBlocksRegistration() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConstraintFormBinding form = fillRegistration(activity, "Carla", "carla@example.com", "gipfelglueck3", "gipfelglueck4");
        form.enableCheck.setChecked(true);

        // Focusing the repeated-password field and then leaving it for the password field runs its
        // check on focus loss.
        form.phoneInput.requestFocus();
        form.passwordInput.requestFocus();
        assertEquals(activity.getString(R.string.confirmPasswordIgnore), String.valueOf(form.phoneLayout.getError()));
        assertFalse(form.termsCheck.isChecked());

        // With the mismatch still there, submitting shows no dialog, so nothing is sent.
        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Matching text clears the error and ticks termsCheck straight away.
        form.phoneInput.setText("gipfelglueck3");
        assertNull(form.phoneLayout.getError());
        assertTrue(form.termsCheck.isChecked());
    }

    @Test
    public void registrationWaitsForTheConsentBox() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ConstraintFormBinding form = fillRegistration(activity, "Carla", "carla@example.com", "gipfelglueck3", "gipfelglueck3");

        // Every field is valid here, but the consent box is left unticked.
        form.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The snackbar shows once an earlier test's snackbar, still current in the snackbar
        // manager (a process-wide singleton), has gone.
        awaitTrue(() -> showsText(activity.getWindow().getDecorView(), activity.getString(R.string.policy_dialog_text)));
        // The snackbar replaces sending, so no loading dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The row around the box ticks it too.
        form.container.performClick();
        // Clicking the row around the box ticks it as well.
        assertTrue(form.enableCheck.isChecked());
    }

    /**
     * The bindings' fields take roles that differ from their names: the nickname goes into
     * addressInput and the repeated password into phoneInput, which the error checks above rely
     * on.
     */
    private static ConstraintFormBinding fillRegistration(Activity activity, String nickname, String email,
                                                          String password, String repeatedPassword) {
        ConstraintFormBinding form = ConstraintFormBinding.bind(contentOf(activity));
        form.addressInput.setText(nickname);
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        form.phoneInput.setText(repeatedPassword);
        return form;
    }
}
