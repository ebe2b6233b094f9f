/*
 * Robolectric tests that start the backend server, log in as anna, and open the user tours screen
 * from the intent IntentLauncher starts. The recorded tours tab is the fragment tagged "f0". Its
 * list is searched for a tour's row, whose menu button opens the options sheet, and the sheet is
 * then read from the tab's child fragment manager. One test checks that another tour is absent and
 * that tapping the sheet's status text marks tour t-4001 public in the server's tours.json. The
 * other recreates the activity and checks that the new sheet shows the same status and title and
 * still publishes that tour.
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListScreenBinding2;
import app.binding.TrackCardBinding;
import app.dialog.UserTourOptionsBottomSheet;
import app.util.IntentLauncher;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** H4: the recorded tours tab lists the user's recorded tours only; one made public is public on the server. */
@RunWith(RobolectricTestRunner.class)
// Tall enough for all four of anna's recorded tours to be laid out at once.
@Config(qualifiers = "w360dp-h1280dp")
public class UserToursActivityTest {
    /**
     * Assigned in openScreen, which every test calls before tearDown stops it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheRecordedToursAndPublishesOne() throws Exception {
        UserToursActivity screen = openScreen().get();

        // recorded() is null until the pager adds its first page, so that is checked before the
        // tab's view is searched for the tour title.
        awaitTrue(() -> recorded(screen) != null && showsText(recorded(screen).requireView(), "Morning loop to the Hohe Munde"));
        Fragment tab = recorded(screen);
        // Checked only after the await above has seen the list loaded, so this absence is not
        // simply a list that hasn't filled yet.
        assertFalse(showsText(tab.requireView(), "Zugspitze via the Gatterl"));
        UserTourOptionsBottomSheet sheet = openOptions(tab, "Morning loop to the Hohe Munde");
        // Tapping the status text publishes the tour; tourIsPublic then polls the server's saved
        // file until the change lands.
        sheet.binding.statusText.performClick();

        awaitTrue(() -> tourIsPublic("t-4001"));
    }

    /** After a rotation or restore the framework re-creates the open sheet with its no-argument constructor. */
    @Test
    public void aToursOptionsSheetKeepsItsTourWhenTheScreenIsRecreated() throws Exception {
        ActivityController<UserToursActivity> controller = openScreen();
        awaitTrue(() -> recorded(controller.get()) != null
                && showsText(recorded(controller.get()).requireView(), "Morning loop to the Hohe Munde"));
        UserTourOptionsBottomSheet before = openOptions(recorded(controller.get()), "Morning loop to the Hohe Munde");
        // The tab is looked up again in the recreated activity, because the old tab fragment
        // belongs to the destroyed one.
        UserTourOptionsBottomSheet after = sheet(recorded(controller.recreate().get()));

        assertNotSame(before, after);
        // Matching status and title texts show the rebuilt sheet was given the same tour.
        assertEquals(before.binding.statusText.getText().toString(), after.binding.statusText.getText().toString());
        assertEquals(before.binding.titleText.getText().toString(), after.binding.titleText.getText().toString());
        // Publishing from the re-created sheet publishes the same tour.
        after.binding.statusText.performClick();
        awaitTrue(() -> tourIsPublic("t-4001"));
    }

    private ActivityController<UserToursActivity> openScreen() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openUserTours(profile);
        return Robolectric.buildActivity(UserToursActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    /** Opens the options sheet of the listed tour with this title. */
    private static UserTourOptionsBottomSheet openOptions(Fragment tab, String title) {
        RecyclerView list = ListScreenBinding2.bind(tab.requireView()).recyclerView;
        // Clicks the menu of every laid-out row showing the title. If no row matches, no sheet
        // opens and sheet() returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), title)) {
                TrackCardBinding.bind(list.getChildAt(i)).menuButton.performClick();
            }
        }
        return sheet(tab);
    }

    private static UserTourOptionsBottomSheet sheet(Fragment tab) {
        // The sheet is shown through a fragment transaction; running pending ones lets the lookup
        // find it straight after the click.
        tab.getChildFragmentManager().executePendingTransactions();
        return (UserTourOptionsBottomSheet) tab.getChildFragmentManager().findFragmentByTag("UserTourOptionsBottomSheet.Fragment.Tag");
    }

    private static Fragment recorded(UserToursActivity screen) {
        // The pager's first page, the recorded tours tab; null until the pager adds it.
        return screen.getSupportFragmentManager().findFragmentByTag("f0");
    }

    private boolean tourIsPublic(String tourId) {
        try {
            // Parses the whole file on each poll. Tours are a JSON array of objects with "id" and
            // "public", where "public" is an integer and 1 counts as public.
            for (JsonElement tour : JsonParser.parseString(Files.readString(server.dataDir().resolve("tours.json"))).getAsJsonArray()) {
                if (tourId.equals(tour.getAsJsonObject().get("id").getAsString())) {
                    return tour.getAsJsonObject().get("public").getAsInt() == 1;
                }
            }
            // A tour that isn't found counts as not public, so awaitTrue keeps waiting.
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
