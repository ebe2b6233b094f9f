/*
 * Checks that a tour the user likes is listed under favourites and that taking the like back
 * removes it on the server. The test likes tour t-1001 over HTTP before logging in, then opens the
 * favourites screen from the Intent that IntentLauncher records on a plain host activity. It waits
 * for the list to show the tour, opens the first card's menu and confirms the dialog. It then
 * polls the server's likes.json until the tour id is gone.
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InputDialogBinding;
import app.binding.ItemCardBinding;
import app.util.IntentLauncher;

import backend.BackendServer;

import eu.ixmero.kompass.R;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** H5: the favourites list the tours the user likes; one taken back leaves the server's likes. */
@RunWith(RobolectricTestRunner.class)
public class UserFavouritesActivityTest {
    /**
     * Created in the test itself and stopped after it, so the like only ever exists in this run's
     * copy of the data.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheLikedToursAndTakesOneBack() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        like("t-1001");
        logIn("anna@example.com", "wanderlust1");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openFavourites(profile);
        UserFavouritesActivity screen = Robolectric.buildActivity(UserFavouritesActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        RecyclerView list = screen.findViewById(R.id.item_list);
        // Waiting for the text first ensures rows are bound; findViewHolderForAdapterPosition
        // returns null for a position that isn't laid out.
        awaitTrue(() -> showsText(list, "Zirbenweg"));

        // Position 0 is taken as the liked tour's card, which holds while the seeded like is the
        // only entry in the list.
        ItemCardBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).menuButton.performClick();
        AlertDialog unlike = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's view is bound as an InputDialogBinding only to reach its
        // confirm button.
        InputDialogBinding.bind(shadowOf(unlike).getView()).confirmButton.performClick();
        // Passes once the id appears nowhere in the stored likes file.
        awaitTrue(() -> !likes().contains("t-1001"));
    }

    /**
     * Same sign-in as the other account tests; the like itself is a POST with no body, and its
     * response is not checked.
     */
    private void like(String tourId) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String base = "http://localhost:" + server.port() + "/";
        String session = http.send(HttpRequest.newBuilder(URI.create(base + "v2/account/auth/signin"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"anna@example.com\",\"password\":\"wanderlust1\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // If the sign-in body has no token field, replaceAll leaves it unchanged and the whole
        // body becomes the bearer value.
        String token = session.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        http.send(HttpRequest.newBuilder(URI.create(base + "v2/user/tour/" + tourId + "/like"))
                .header("Authorization", "Bearer " + token).POST(HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /**
     * IO errors become unchecked so the read can sit inside the awaitTrue lambda.
     */
    private String likes() {
        try {
            return Files.readString(server.dataDir().resolve("likes.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
