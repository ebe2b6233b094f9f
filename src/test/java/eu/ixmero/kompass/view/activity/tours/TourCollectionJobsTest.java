/*
 * Tests the collection screen for a start-screen collection, opened from the Intent IntentLauncher
 * builds, against a fresh backend copy with a logged-in user. openCollection waits for four items,
 * which the helpers read as a top row at 0, tours at 1 and 2 and a bottom row at 3. row and
 * downloadCollection scroll a position into view before binding its holder, since RecyclerView
 * keeps holders only for laid-out rows. Results are read from the server's likes file, started
 * activity and service Intents, and the tour details screen with the server stopped and the
 * network reported down.
 */
package eu.ixmero.kompass.view.activity.tours;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CollapsingHeaderBinding;
import app.binding.ItemCardBinding;
import app.binding.LoadingCardBinding;
import app.binding.MainActivityBinding;
import app.util.IntentLauncher;
import app.util.Navigator;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.model.StartScreenTour;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A tour collection (B3), opened with the Intent the app's navigator builds for a collection of
 * the start screen: its tours from the server, a like the server stores, a tour opened, all its
 * maps downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TourCollectionJobsTest {

    /**
     * Its two tour ids are the ones the download test expects map downloads for, and the list
     * shows them at positions 1 and 2.
     */
    private static final StartScreenTour AROUND_INNSBRUCK = new StartScreenTour("c-1", null, null, false,
            "Four tours around the city", "Around Innsbruck", new ArrayList<>(List.of("t-1001", "t-1002")),
            "collection_innsbruck", "Hikes and rides near the city.");

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        logIn("anna@example.com", "wanderlust1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCollectionShowsItsToursAndStoresALikeAndOpensATour() throws Exception {
        RecyclerView list = openCollection();
        // Position 1 is the first tour; position 0 is the collection's top row.
        assertTrue(showsText(row(list, 1).getRoot(), "Zirbenweg"));
        assertTrue(showsText(row(list, 2).getRoot(), "Nordkette Panorama Trail"));

        // The menu button stores a like. The test waits for likes.json to exist before reading it.
        row(list, 1).menuButton.performClick();
        Path likes = server.dataDir().resolve("likes.json");
        awaitTrue(() -> Files.exists(likes));
        String stored = Files.readString(likes, StandardCharsets.UTF_8);
        // The stored like pairs the user's id with the tour's id.
        assertTrue(stored.contains("u-1001") && stored.contains("t-1001"));

        row(list, 2).bottomLayout.performClick();
        // The list's context is the collection activity, whose shadow records the details screen
        // the click started.
        Intent details = shadowOf(list.getContext() instanceof Activity ? (Activity) list.getContext() : null).getNextStartedActivity();
        assertEquals("eu.ixmero.kompass.view.activity.tours.TourDetailsActivity", details.getComponent().getClassName());
        // The second tour row carries t-1002, the second id in the collection's tour list.
        TourDetailsActivity.TourModelNavigationObject tour = details.getParcelableExtra(TourDetailsActivity.TOUR_DETAILS_KEY);
        assertEquals("t-1002", tour.getId());
    }

    @Test
    public void downloadingTheCollectionStartsTheMapDownloadOfEachTour() throws Exception {
        assertTrue(downloadCollection().containsAll(List.of("t-1001", "t-1002")));
    }

    /** A tour of the downloaded collection opens offline, from the device. */
    @Test
    public void aDownloadedToursDetailsOpenOffline() throws Exception {
        // The download must run before the network goes, because the details are then read from
        // the device.
        downloadCollection();

        // The network goes away.
        server.stop();
        // Besides stopping the server, the connectivity manager is set to report disconnected
        // Wi-Fi, and the change is broadcast so the app learns it is offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The details are opened by tour id alone, without data from the collection.
        Navigator.openTourDetails(from, "t-1001");
        TourDetailsActivity details = Robolectric.buildActivity(TourDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        MainActivityBinding binding = MainActivityBinding.bind(contentOf(details));
        // The chart title shows the tour's name once the stored details have loaded.
        awaitTrue(() -> "Zirbenweg".contentEquals(binding.includedPanel.chart.titleView.getText()));
    }

    /** Downloads the collection from its top row and returns the tours whose map downloads started (two). */
    private List<String> downloadCollection() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView list = openCollection();
        // Position 0 is the top row, whose layout starts the download of the whole collection.
        list.scrollToPosition(0);
        awaitTrue(() -> list.findViewHolderForAdapterPosition(0) != null);
        LoadingCardBinding.bind(list.findViewHolderForAdapterPosition(0).itemView).rowLayout.performClick();
        // Off Wi-Fi the app asks first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog appears only off Wi-Fi, so it is confirmed when present and showing and
        // skipped otherwise.
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.confirm_button).performClick();
        }

        List<String> downloads = new ArrayList<>();
        awaitTrue(() -> {
            Intent started;
            // Each poll drains every service Intent started so far and reads the tour id from the
            // region model under region_model. The wait ends at exactly two ids, so more than two
            // would never pass the check.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                OfflineRegionModel region = started.getParcelableExtra("region_model");
                downloads.add(region.getTourId());
            }
            return downloads.size() == 2;
        });
        return downloads;
    }

    /** Opens the collection as the start screen (here a plain activity) does and waits for its tours (top row, tours, bottom row). */
    private RecyclerView openCollection() throws InterruptedException {
        Activity startScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the collection screen from a plain activity, and the screen is built
        // from the Intent that activity recorded.
        IntentLauncher.openGeneralTour(startScreen, AROUND_INNSBRUCK);
        GeneralTourActivity activity = Robolectric.buildActivity(GeneralTourActivity.class,
                shadowOf(startScreen).getNextStartedActivity()).setup().get();
        RecyclerView list = CollapsingHeaderBinding.bind(contentOf(activity)).itemList;
        // Four items means top row, two tours and bottom row. Fewer means the tours have not yet
        // arrived from the server.
        awaitTrue(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    /** The tour row at this position, scrolled into view. */
    private static ItemCardBinding row(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only for a row that has been laid out, so the position is scrolled to
        // first and the test waits until its holder appears.
        list.scrollToPosition(position);
        awaitTrue(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ItemCardBinding.bind(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
