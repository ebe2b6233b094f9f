/*
 * Robolectric tests that start the backend server, post a map area for anna over HTTP, log in, and
 * open the downloads management screen from the intent IntentLauncher starts. The maps tab is
 * found by the fragment tag "f0", and its RecyclerView is polled until the area's row appears.
 * Tapping the row's icon opens the options sheet, which is then read from the tab's child fragment
 * manager. One test renames the area through the sheet's dialog and checks both the server's
 * mapareas.json and the list. The other recreates the activity and checks that the new sheet still
 * names the area.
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
import android.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ContentListBinding;
import app.binding.InputDialogBinding;
import app.binding.SwitchItemBinding;
import app.dialog.UserMapOptionsBottomSheet;
import app.util.IntentLauncher;

import backend.BackendServer;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** H3: the user's offline map areas are listed; one renamed through its options sheet is renamed on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserDownloadsManagementActivityTest {
    /**
     * Sent unchanged as the POST body in registerArea. Its name is the text both tests search the
     * list for, and its geometry is one closed ring of five points, the first repeated as the
     * last.
     */
    private static final String AREA = "{\"name\":\"Innsbruck and surroundings\",\"geo_data\":{\"type\":\"FeatureCollection\","
            + "\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPolygon\",\"coordinates\":"
            + "[[[[11.3,47.2],[11.5,47.2],[11.5,47.3],[11.3,47.3],[11.3,47.2]]]]}}]}}";

    /**
     * Assigned in openScreen, so every test must call that before tearDown stops it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersMapAreasAndRenamesOne() throws Exception {
        UserDownloadsManagementActivity screen = openScreen().get();

        // list() returns null until the tab fragment and its view exist, so the condition checks
        // that first and then polls until the loaded row shows the name.
        awaitTrue(() -> list(screen) != null && showsText(list(screen), "Innsbruck and surroundings"));
        SwitchItemBinding row = row(list(screen), "Innsbruck and surroundings");
        // A map that isn't downloading shows no spinner, percentage or switch.
        assertFalse(row.loadingIndicator.isShown() || row.percentText.isShown() || row.enableSwitch.isShown());
        // Tapping the icon shows the options sheet; sheet() runs the pending fragment transactions
        // so it can be found straight after the click.
        row.iconImage.performClick();
        UserMapOptionsBottomSheet sheet = sheet(screen);
        // The second label starts the rename, which shows an AlertDialog; the shadow returns the
        // most recent one, and its custom view is bound as the input dialog.
        sheet.binding.secondLabel.performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        InputDialogBinding dialog = InputDialogBinding.bind(shadowOf(rename).getView());
        dialog.inputField.setText("Innsbruck city");
        dialog.confirmButton.performClick();

        // areas() rereads the server's file on each poll, so this waits until the rename has
        // reached the server and been saved; only after that is the list checked for the new name.
        awaitTrue(() -> areas().contains("Innsbruck city"));
        awaitTrue(() -> showsText(list(screen), "Innsbruck city"));
    }

    /** After a rotation or restore the framework re-creates the open sheet with its no-argument constructor. */
    @Test
    public void anAreasOptionsSheetKeepsItsMapWhenTheScreenIsRecreated() throws Exception {
        ActivityController<UserDownloadsManagementActivity> controller = openScreen();
        awaitTrue(() -> list(controller.get()) != null && showsText(list(controller.get()), "Innsbruck and surroundings"));
        row(list(controller.get()), "Innsbruck and surroundings").iconImage.performClick();
        UserMapOptionsBottomSheet before = sheet(controller.get());
        // recreate() tears down and rebuilds the activity, so the sheet is looked up again in the
        // rebuilt fragment tree.
        UserMapOptionsBottomSheet after = sheet(controller.recreate().get());

        // A different instance shows the sheet was rebuilt, and its third label showing the area's
        // name shows it kept its map.
        assertNotSame(before, after);
        assertEquals("Innsbruck and surroundings", after.binding.thirdLabel.getText().toString());
    }

    private ActivityController<UserDownloadsManagementActivity> openScreen() throws Exception {
        // The server must be running before registerArea, which needs its port.
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        registerArea();
        logIn("anna@example.com", "wanderlust1");
        // IntentLauncher needs an activity to start from; the intent it starts is taken from that
        // activity's shadow, so the screen is built with the extras the launcher sets.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openDownloadsManagement(profile);
        return Robolectric.buildActivity(UserDownloadsManagementActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
    }

    /** The row of the list that shows this name. */
    private static SwitchItemBinding row(RecyclerView list, String name) {
        // Only the laid-out children are searched, so the row must be on screen; if none matches,
        // the test fails with the name in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), name)) {
                return SwitchItemBinding.bind(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    /** The options sheet the maps tab shows. */
    private static UserMapOptionsBottomSheet sheet(UserDownloadsManagementActivity screen) {
        // The pager keeps its pages in the activity's fragment manager under "f" plus the item id,
        // so "f0" is the maps tab.
        Fragment maps = screen.getSupportFragmentManager().findFragmentByTag("f0");
        // The sheet is shown through a fragment transaction; running it here lets
        // findFragmentByTag see the sheet right after the click.
        maps.getChildFragmentManager().executePendingTransactions();
        return (UserMapOptionsBottomSheet) maps.getChildFragmentManager().findFragmentByTag("UserMapOptionsBottomSheet.Fragment.Tag");
    }

    /** The list of the maps tab (the pager's first page), once it has its view. */
    private static RecyclerView list(UserDownloadsManagementActivity screen) {
        Fragment maps = screen.getSupportFragmentManager().findFragmentByTag("f0");
        // Returns null rather than throwing while the tab or its view is missing, so awaitTrue can
        // keep polling.
        return maps == null || maps.getView() == null ? null : ContentListBinding.bind(maps.getView()).recyclerView;
    }

    private void registerArea() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        String base = "http://localhost:" + server.port() + "/";
        // Signs in directly over HTTP to get a token for the area request, separately from the
        // app's own logIn.
        String session = http.send(HttpRequest.newBuilder(URI.create(base + "v2/account/auth/signin"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"anna@example.com\",\"password\":\"wanderlust1\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // The regex keeps only the value of the "token" field; if the body has no such field, the
        // whole body is left as is and sent as the token.
        String token = session.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        // The area is posted for user id u-1001. The response is not checked, so a failed post
        // shows up only as the row never appearing.
        http.send(HttpRequest.newBuilder(URI.create(base + "user/u-1001/maparea")).header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(AREA)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private String areas() {
        try {
            // Reads the file fresh on every call and rethrows any I/O error unchecked, so it can
            // be called inside the awaitTrue lambda.
            return Files.readString(server.dataDir().resolve("mapareas.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
