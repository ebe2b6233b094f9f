/*
 * Checks that the recorded tours tab lists only the user's own recorded tours and that making one
 * public changes it on the server. After logging in and opening the screen from the launcher's
 * recorded Intent, the test waits for one recorded tour and asserts that another tour is absent.
 * It then opens that tour's options sheet through its card menu and taps the status entry. It
 * polls tours.json until the tour's public flag reads 1.
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.Config;

/** H4: the recorded tours tab lists the user's recorded tours only; one made public is public on the server. */
@RunWith(RobolectricTestRunner.class)
// Tall enough for all four of anna's recorded tours to be laid out at once.
@Config(qualifiers = "w360dp-h1280dp")
public class UserToursActivityTest {
    /**
     * Per-test backend, so the tour made public here never carries over to another test.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheRecordedToursAndPublishesOne() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openUserTours(profile);
        UserToursActivity screen = Robolectric.buildActivity(UserToursActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        // The tab fragment may not exist yet, so recorded(screen) is tested for null before its
        // view is read.
        awaitTrue(() -> recorded(screen) != null && showsText(recorded(screen).requireView(), "Morning loop to the Hohe Munde"));
        Fragment tab = recorded(screen);
        // The absence check is only meaningful because the wait above has already seen the list
        // loaded.
        assertFalse(showsText(tab.requireView(), "Zugspitze via the Gatterl"));
        RecyclerView list = ListScreenBinding2.bind(tab.requireView()).recyclerView;
        // Only laid-out children are scanned; the tall screen qualifier is what puts every
        // recorded tour's card on screen at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "Morning loop to the Hohe Munde")) {
                TrackCardBinding.bind(list.getChildAt(i)).menuButton.performClick();
            }
        }
        // The menu tap shows the sheet through a pending transaction; running it now lets the tag
        // lookup below find the sheet.
        tab.getChildFragmentManager().executePendingTransactions();
        UserTourOptionsBottomSheet sheet = (UserTourOptionsBottomSheet) tab.getChildFragmentManager()
                .findFragmentByTag("UserTourOptionsBottomSheet.Fragment.Tag");
        // The sheet's status entry is the control the test taps to make the tour public.
        sheet.binding.statusText.performClick();

        awaitTrue(() -> tourIsPublic("t-4001"));
    }

    private static Fragment recorded(UserToursActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /**
     * Parses tours.json as a JSON array, finds the tour by its id and treats a "public" value of 1
     * as public. An unknown id gives false, so the wait keeps polling. Read or parse errors are
     * rethrown unchecked for use in the lambda.
     */
    private boolean tourIsPublic(String tourId) {
        try {
            for (JsonElement tour : JsonParser.parseString(Files.readString(server.dataDir().resolve("tours.json"))).getAsJsonArray()) {
                if (tourId.equals(tour.getAsJsonObject().get("id").getAsString())) {
                    return tour.getAsJsonObject().get("public").getAsInt() == 1;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
