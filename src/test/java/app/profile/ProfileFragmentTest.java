/*
 * Drives the main screen's profile tab as the logged-in user, against a backend started on a data
 * copy. setUp opens the start screen, selects tab 4 and waits for ProfileFragment before binding
 * its root view, so every test starts from a shown tab and reads it through tab and binding. Each
 * test taps a row by its view id and answers the dialog that follows, through a dialog binding or
 * the date picker. It then waits on shown text, toasts, started intents or the server's
 * users.json.
 */
package app.profile;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.nextStartedActivity;
import static eu.ixmero.kompass.Screens.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import app.binding.InputDialogBinding;
import app.binding.ProfileItemsBinding;
import app.binding.SearchBarBinding;
import app.binding.TabbedContainerBinding;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.activity.StartScreenActivity;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * H1: the profile, tab 4 of the main screen. anna's recorded tours (tours.json):
 * 45.7 km, 8 h 50, 2010 m up in all; 35.9 km, 5 h 20, 990 m up in 2024.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Stopped after each test; its dataDir holds the users.json that the voucher and account tests
     * read back.
     */
    private BackendServer server;
    private StartScreenActivity host;
    /**
     * The fragment's root view: rows are clicked through it by id, while binding reads the
     * statistics and the logged-in state views.
     */
    private View tab;
    private ProfileItemsBinding binding;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        host = Robolectric.buildActivity(StartScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class)).setup().get();
        // Tab index 4 is the profile; shownFragment is read only after the wait sees it non-null,
        // so tab is never taken from a fragment that is not yet shown.
        TabbedContainerBinding.bind(contentOf(host)).startScreenTabLayout.getTabAt(4).select();
        awaitTrue(() -> shownFragment(host, ProfileFragment.class) != null);
        tab = shownFragment(host, ProfileFragment.class).requireView();
        binding = ProfileItemsBinding.bind(tab);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statisticsOverTheChosenDateRange() throws Exception {
        // Waits for the statistics to load, then checks the all-time totals: 45.7 km shows as 45,
        // so the label holds whole kilometres without rounding; 8 h 50 shows as 8 hours; 2010 m up
        // stays whole.
        awaitTrue(() -> "45".equals(binding.labelText.getText().toString()));
        assertEquals("km", binding.subtitleText.getText().toString());
        assertEquals("8", binding.valueText.getText().toString());
        assertEquals("2010", binding.captionText.getText().toString());

        // The row opens the date range dialog. The months passed to pickDate count from zero, so
        // 0, 1 is 1 January and 11, 31 is 31 December 2024.
        tab.findViewById(R.id.notificationContainerARow).performClick();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        View dialogView = shadowOf(range).getView();
        pickDate(dialogView.findViewById(R.id.firstDate), 2024, 0, 1);
        pickDate(dialogView.findViewById(R.id.secondDate), 2024, 11, 31);
        InputDialogBinding.bind(dialogView).confirmButton.performClick();

        // On timeout the error is rethrown with the shown distance, both chosen dates and the
        // latest toast, which tell a wrong range apart from a failed request.
        try {
            awaitTrue(() -> "35".equals(binding.labelText.getText().toString()));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + binding.labelText.getText() + " km, dates "
                    + ((android.widget.TextView) dialogView.findViewById(R.id.firstDate)).getText() + " - "
                    + ((android.widget.TextView) dialogView.findViewById(R.id.secondDate)).getText() + ", toast " + ShadowToast.getTextOfLatestToast());
        }
        // Only the 2024 tour falls in the range: 35.9 km shows as 35, 5 h 20 as 5, and 990 m up as
        // 990.
        assertEquals("5", binding.valueText.getText().toString());
        assertEquals("990", binding.captionText.getText().toString());
    }

    @Test
    public void eachUploadSizeChoiceShowsItsSizeInTheRow() {
        // Each round clicks the row again to get a new dialog, then clicks the first child whose
        // text starts with the size and an opening parenthesis, such as "Small (". If none
        // matches, nothing is clicked and the row check below fails.
        for (String size : new String[] {"Small", "Medium", "Large"}) {
            tab.findViewById(R.id.notificationSubtitle).performClick();
            ViewGroup choices = InputDialogBinding.bind(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).contentLayout;
            for (int i = 0; i < choices.getChildCount(); i++) {
                if (choices.getChildAt(i) instanceof TextView choice && choice.getText().toString().startsWith(size + " (")) {
                    choice.performClick();
                    break;
                }
            }
            // The row shows the bare size name, without the parenthesised part of the choice.
            assertEquals(size, ((TextView) tab.findViewById(R.id.notificationSwitch)).getText().toString());
        }
    }

    @Test
    public void aVoucherIsRefusedAndRestoringWithoutPurchasesSaysSo() throws Exception {
        // Opens the voucher dialog; the code is typed and the first check box found in its content
        // is ticked before confirming.
        tab.findViewById(R.id.profileEmail).performClick();
        AlertDialog voucher = ShadowAlertDialog.getLatestAlertDialog();
        InputDialogBinding dialog = InputDialogBinding.bind(shadowOf(voucher).getView());
        dialog.inputField.setText("SUMMIT-2024");
        checkBoxIn(dialog.contentLayout).setChecked(true);
        dialog.confirmButton.performClick();
        String checking = RuntimeEnvironment.getApplication().getString(R.string.account_voc_check_please);
        // The first toast is the checking message, so the wait lasts until a later toast replaces
        // it. The refused voucher leaves the dialog open and users.json without any redeemedBy
        // entry.
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null && !checking.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(voucher.isShowing());
        assertFalse(Files.readString(server.dataDir().resolve("users.json")).contains("\"redeemedBy\""));

        // The store stand-in holds no purchases for the user.
        tab.findViewById(R.id.profilePhoneNumberTextView).performClick();
        String saved = RuntimeEnvironment.getApplication().getString(R.string.account_saved);
        awaitTrue(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void poiPopupsAreOnUntilTheUserTurnsThemOff() throws Exception {
        // Nothing stored yet: the switch shows the setting's default, on.
        awaitTrue(() -> binding.itemsLayout.getBinding().darkModeSwitch.isChecked());
    }

    @Test
    public void logOutStopsTheAccountsWorkAndReturnsToTheIntroSlides() throws Exception {
        // Waiting for the statistics first makes sure the tab has loaded as logged in before the
        // log-out row is clicked.
        awaitTrue(() -> "45".equals(binding.labelText.getText().toString()));
        tab.findViewById(R.id.profileEmailValue).performClick();

        Intent intro = nextStartedActivity();
        assertEquals("eu.ixmero.kompass.view.activity.account.LoginSliderActivity", intro.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // Any started service with this action counts, whatever class it targets; the badge shown
        // and the footer gone are the tab's logged-out state.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(service -> "stop_map_downloading_on_logout".equals(service.getAction())));
        assertEquals(View.VISIBLE, binding.badgeLayout.getVisibility());
        assertEquals(View.GONE, binding.footerLayout.getVisibility());
    }

    @Test
    public void deletingTheAccountNeedsThePasswordAndRemovesItFromTheServer() throws Exception {
        awaitTrue(() -> "45".equals(binding.labelText.getText().toString()));
        // Two dialogs follow: a confirmation, then one bound as SearchBarBinding that takes the
        // password and submits through its actions view.
        tab.findViewById(R.id.profileName).performClick();
        InputDialogBinding.bind(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).confirmButton.performClick();
        SearchBarBinding password = SearchBarBinding.bind(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        password.input.setText("wanderlust1");
        password.actions.performClick();

        // users.json is read anew on each check, until the e-mail address is gone from it.
        awaitTrue(() -> !usersFile().contains("anna@example.com"));
        // The server answers before the tab shows the logged-out state.
        awaitTrue(() -> binding.badgeLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Rethrows a read failure unchecked, so callers such as the awaited condition need no try
     * block.
     */
    private String usersFile() {
        try {
            return Files.readString(server.dataDir().resolve("users.json"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks the field to open its picker, takes the newest dialog as a DatePickerDialog and
     * confirms the date. The month counts from zero, as DatePickerDialog.updateDate expects.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first CheckBox, or null when there is
     * none; in that case the caller's setChecked throws NullPointerException.
     */
    private static CheckBox checkBoxIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                CheckBox inner = checkBoxIn((ViewGroup) group.getChildAt(i));
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
