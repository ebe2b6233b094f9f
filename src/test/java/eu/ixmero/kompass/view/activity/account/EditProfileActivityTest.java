/*
 * Opens the edit-profile screen the way the profile tab does, after a log-in against a local
 * backend, and changes the profile through the screen's dialogs. Each change is checked in the
 * server's users.json, which users() reads afresh inside polling conditions. Where the screen
 * reacts as well, its field, toast or result dialog is checked too. Dialogs are reached through
 * ShadowAlertDialog.getLatestAlertDialog, so every input is set on the dialog shown most recently.
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import app.binding.FormBinding;
import app.util.IntentLauncher;

import backend.BackendServer;

import eu.ixmero.kompass.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** H2: the edit-profile screen changes the name, e-mail, password and avatar on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesTheNameAndTheAvatarOnTheServer() throws Exception {
        EditProfileActivity screen = openScreen();
        FormBinding form = FormBinding.bind(contentOf(screen));
        // The name field is filled from the logged-in account on the server.
        assertEquals("Anna", form.editText.getText().toString());

        form.editText.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rowInput)).setText("Anna Berg");
        // The action button sends the name, and the wait covers both the server's file and the
        // refreshed field.
        dialog.findViewById(R.id.action).performClick();
        awaitTrue(() -> users().contains("\"username\": \"Anna Berg\"") && "Anna Berg".equals(form.editText.getText().toString()));

        form.imageContainer.primaryAvatar.performClick();
        // Clicking the header in the avatar dialog starts a picker for a result.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_profile_field_header).performClick();
        // An 8 × 8 PNG is written to a temporary file, to be returned as the picked image.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The file is returned as the result of that very picker request.
        shadowOf(screen).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The badge row then sends the avatar, and the server data must reference it and hold the
        // stored file under the checked name.
        form.imageContainer.badgeRow.performClick();
        awaitTrue(() -> users().contains("images/avatar-u-1001.jpg")
                && Files.exists(server.dataDir().resolve("images/avatar-u-1001.jpg")));
    }

    @Test
    public void anEmailAddressThatIsTakenIsRefused() throws Exception {
        EditProfileActivity screen = openScreen();
        FormBinding.bind(contentOf(screen)).valueEditText.performClick();
        // The new address goes into emailInput and phoneInput, and the current password into
        // nameInput, before the footer submits.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.emailInput)).setText("bruno@example.com");
        ((EditText) dialog.findViewById(R.id.phoneInput)).setText("bruno@example.com");
        ((EditText) dialog.findViewById(R.id.nameInput)).setText("wanderlust1");
        dialog.findViewById(R.id.footer).performClick();

        // The server's refusal reaches the user as a toast with this exact text.
        awaitTrue(() -> "An account with this e-mail address already exists.".equals(ShadowToast.getTextOfLatestToast()));
        // The account's address in users.json is unchanged.
        assertTrue(users().contains("\"email\": \"anna@example.com\""));
    }

    @Test
    public void thePasswordChangeNeedsTheOldPassword() throws Exception {
        EditProfileActivity screen = openScreen();
        FormBinding.bind(contentOf(screen)).emailEditText.performClick();
        // A wrong current password is tried first and must be refused with a toast.
        AlertDialog dialog = changePasswordDialog("wanderlust9", "gipfel2024");
        dialog.findViewById(R.id.fieldsFooter).performClick();
        awaitTrue(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        FormBinding.bind(contentOf(screen)).emailEditText.performClick();
        changePasswordDialog("wanderlust1", "gipfel2024").findViewById(R.id.fieldsFooter).performClick();
        // Success shows a new dialog, not the first one, whose message is
        // label_edit_profile_password_changed.
        awaitTrue(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != dialog
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                        .equals(screen.getString(R.string.label_edit_profile_password_changed)));
        // Logging in with the new password completes the check against the server.
        logIn("anna@example.com", "gipfel2024");
    }

    private static AlertDialog changePasswordDialog(String current, String password) {
        // Fills the latest dialog: the current password into input1, and the new one into both
        // input2 and input.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input1)).setText(current);
        ((EditText) dialog.findViewById(R.id.input2)).setText(password);
        ((EditText) dialog.findViewById(R.id.input)).setText(password);
        return dialog;
    }

    /** The screen as the profile tab opens it. */
    private static EditProfileActivity openScreen() throws Exception {
        // A bare activity opens the screen through IntentLauncher, and the intent it starts is
        // launched as the screen.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openEditProfile(tab);
        return Robolectric.buildActivity(EditProfileActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    private String users() {
        try {
            return Files.readString(server.dataDir().resolve("users.json"));
        } catch (Exception e) {
            // Read failures become unchecked, so the awaitTrue conditions can call this without
            // handling them.
            throw new IllegalStateException(e);
        }
    }
}
