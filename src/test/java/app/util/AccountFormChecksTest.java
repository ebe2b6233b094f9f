package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ConstraintFormBinding;
import app.binding.FormBinding2;
import eu.ixmero.kompass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks of the login and registration forms, on the screens' own layouts: what counts as
 * empty, what counts as an e-mail address, and when a field is flagged.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormChecksTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void loginEmailMadeOfSpacesCountsAsEmpty() {
        FormBinding2 form = FormBinding2.inflate(activity.getLayoutInflater());

        form.emailInput.setText("   ");
        assertFalse(TextFieldValidation.Validator.isRequiredValid(activity, form.emailInput, form.emailLayout));
        assertEquals(activity.getString(R.string.required_error), String.valueOf(form.emailLayout.getError()));

        form.emailInput.setText("anna@example.com");
        assertTrue(TextFieldValidation.Validator.isRequiredValid(activity, form.emailInput, form.emailLayout));
        assertNull(form.emailLayout.getError());
    }

    @Test
    public void registrationEmailNeedsAFullAddress() {
        ConstraintFormBinding form = ConstraintFormBinding.inflate(activity.getLayoutInflater());

        form.emailInput.setText("anna@");
        assertFalse(CheckBoxValidation.CheckBoxValidator.isEmailValid(activity, form.rememberCheck, form.emailInput, form.emailLayout));
        assertFalse(form.rememberCheck.isChecked());
        assertEquals(activity.getString(R.string.email_error), String.valueOf(form.emailLayout.getError()));

        form.emailInput.setText(" anna@example.com ");
        assertTrue(CheckBoxValidation.CheckBoxValidator.isEmailValid(activity, form.rememberCheck, form.emailInput, form.emailLayout));
        assertTrue(form.rememberCheck.isChecked());
    }

    @Test
    public void typingOnlyEverMarksAFieldValidLeavingTheErrorToFocusLoss() {
        ConstraintFormBinding form = ConstraintFormBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(form.getRoot());
        CheckBoxValidation.CheckBoxValidator.attachEmailCheck(activity, form.rememberCheck, form.emailInput, form.emailLayout);

        form.emailInput.requestFocus();
        form.emailInput.setText("anna");
        assertNull(form.emailLayout.getError());

        form.passwordInput.requestFocus();
        assertEquals(activity.getString(R.string.email_error), String.valueOf(form.emailLayout.getError()));

        form.emailInput.setText("anna@example.com");
        assertNull(form.emailLayout.getError());
        assertTrue(form.rememberCheck.isChecked());
    }
}
