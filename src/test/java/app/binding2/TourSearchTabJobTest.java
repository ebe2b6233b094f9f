/*
 * Robolectric tests that drive the main screen against a local backend server. Each test logs in,
 * builds the start screen through mainScreen, then waits with awaitTrue for the tours fragment and
 * its list. The server and every built screen belong to one test and are closed in tearDown, which
 * also clears the static EventBus.
 */
package app.binding2;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.nextStartedService;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.nextStartedActivity;
import static eu.ixmero.kompass.Screens.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemCardBinding;
import app.binding.MapScreenBinding;
import app.binding.ProgressPageBinding;
import app.binding.TabbedContainerBinding;

import backend.BackendServer;

import com.google.android.material.tabs.TabLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.view.activity.StartScreenActivity;
import eu.ixmero.kompass.view.activity.tours.FilterToursActivity;
import eu.ixmero.kompass.view.activity.tours.TourDetailsActivity;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * C1 and C2 as the main screen joins them: the tours tab lists the tours of the map's area, a row
 * opens its tour and downloads its map, and the filter screen's search comes back to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TourSearchTabJobTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        java.nio.file.Path data = BackendServer.copyShippedData();
        // Tour maps are downloaded with a subscription.
        backend.UserRoutes.Stub.subscribe(data, "anna@example.com", Instant.now().plus(Duration.ofDays(30)));
        // The subscription is written to the data before the server starts, so it is there from
        // the first request.
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data);
    }

    @After
    public void tearDown() {
        // The main screens leave the static EventBus, so that later test classes don't reach them.
        for (ActivityController<StartScreenActivity> controller : screens) {
            // Pausing, stopping and destroying in that order runs each screen's lifecycle to its
            // end, as a real exit would.
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /**
     * Every controller that mainScreen builds is kept here, so tearDown can close screens a test
     * never closes itself.
     */
    private final List<ActivityController<StartScreenActivity>> screens = new ArrayList<>();

    private StartScreenActivity mainScreen() {
        Intent main = new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // tabs exist when the test goes on.
        ActivityController<StartScreenActivity> controller = Robolectric.buildActivity(StartScreenActivity.class, main).setup();
        screens.add(controller);
        return controller.get();
    }

    @Test
    public void theToursTabListsOpensDownloadsAndTakesTheFilterBack() throws Exception {
        // The login comes first, so the screen is built for a logged-in user.
        logIn("anna@example.com", "wanderlust1");
        StartScreenActivity activity = mainScreen();
        ActivityController<StartScreenActivity> controller = screens.get(0);
        TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout.getTabAt(2).select();
        // A one-element array, because a lambda can't assign a local variable; awaitTrue's check
        // stores the fragment it finds there.
        FilterToursResultFragment[] search = new FilterToursResultFragment[1];
        awaitTrue(() -> (search[0] = shown(activity)) != null);
        MapScreenBinding screen = search[0].binding;
        RecyclerView list = screen.infoPanel.recyclerView;
        // The first page of the tours the map shows around the default position (Innsbruck).
        awaitTrue(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("10 tours", screen.infoPanel.title.getText().toString());

        // A row opens its tour.
        ItemCardBinding row = ItemCardBinding.bind(list.getChildAt(0));
        row.bottomLayout.performClick();
        Intent details = nextStartedActivity();
        assertEquals(TourDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Its map downloads once the user agrees to go on without wifi.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A tap on the download icon reaches the layout that the row listens on.
        assertTrue(row.backButton.getParent() == row.contentLayout && !row.backButton.isClickable());
        row.contentLayout.performClick();
        // The confirm dialog appears after the click, so the test waits for it before pressing its
        // button.
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(eu.ixmero.kompass.R.id.confirm_button).performClick();
        assertEquals("start_map_download", nextStartedService().getAction());

        // The filter screen's search comes back to the tab.
        screen.actionPanel.footerLayout.performClick();
        Intent filter = nextStartedActivity();
        // The main screen is paused as the filter screen comes in front, as the system would do.
        controller.pause();
        assertEquals(FilterToursActivity.class.getName(), filter.getComponent().getClassName());
        FilterToursActivity filters = Robolectric.buildActivity(FilterToursActivity.class, filter).setup().get();
        // Setting the calling activity makes getCallingActivity in the filter screen return the
        // main screen.
        shadowOf(filters).setCallingActivity(activity.getComponentName());
        ProgressPageBinding page = ProgressPageBinding.bind(contentOf(filters));
        awaitTrue(() -> page.messageText.getText().length() > 0);
        // The first count is kept so the next wait can tell the new count from the old one.
        String all = page.messageText.getText().toString();
        page.progressPanel.thirdCheck.setChecked(true);
        // Waiting for changed text, not just any text, avoids reading the count from before the
        // checkbox took effect.
        awaitTrue(() -> page.messageText.getText().length() > 0 && !all.contentEquals(page.messageText.getText()));
        assertEquals("2 results", page.messageText.getText().toString());
        page.contentLayout.performClick();
        // Robolectric doesn't pass results between activities by itself, so the result the filter
        // screen set is handed to the main screen here.
        shadowOf(activity).receiveResult(filter, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // Resuming after the result keeps the system's order: onActivityResult comes before
        // onResume.
        controller.resume();
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2 tours", screen.infoPanel.title.getText().toString());
    }

    /** The start screen's activity types and place search lead to the tab, whose fragment is kept. */
    @Test
    public void theStartScreenOpensTheTabByActivityTypeAndByPlace() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        StartScreenActivity activity = mainScreen();
        TabLayout tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        tabs.getTabAt(1).select();
        // Tab 1 is selected first, so the tours tab is reached only through the activity type.
        activity.openActivityType("BikeTrail");
        FilterToursResultFragment[] search = new FilterToursResultFragment[1];
        awaitTrue(() -> (search[0] = shown(activity)) != null);
        MapScreenBinding screen = search[0].binding;
        awaitTrue(() -> screen.infoPanel.recyclerView.getAdapter().getItemCount() > 0);
        // Of the area's 10 tours, 3 are bike tours.
        assertEquals("3 tours", screen.infoPanel.title.getText().toString());

        // Going back to tab 1 leaves the tours tab before the place search, which must bring it
        // back.
        tabs.getTabAt(1).select();
        activity.openDestination(new SearchDestination(new LatLng(45.75, 10.83), "Garda"));
        awaitTrue(() -> (search[0] = shown(activity)) != null);
        MapScreenBinding place = search[0].binding;
        // Both must hold at once: rows are in and the search field shows the place's name.
        awaitTrue(() -> place.infoPanel.recyclerView.getAdapter().getItemCount() > 0
                && place.actionPanel.searchField.getText().toString().equals("Garda"));
        assertEquals("2 tours", place.infoPanel.title.getText().toString());
    }

    /** Once the tab's view is rebuilt (the user comes back to the tab), the list's end still loads the next page. */
    @Test
    public void theRebuiltToursTabStillLoadsTheNextPage() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        StartScreenActivity activity = mainScreen();
        TabLayout tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        tabs.getTabAt(2).select();
        FilterToursResultFragment[] search = new FilterToursResultFragment[1];
        awaitTrue(() -> (search[0] = shown(activity)) != null
                && search[0].binding.infoPanel.recyclerView.getAdapter().getItemCount() > 0);
        MapScreenBinding first = search[0].binding;
        tabs.getTabAt(1).select();
        // Waiting for no shown fragment makes sure the tab was really left before it is selected
        // again.
        awaitTrue(() -> shown(activity) == null);
        tabs.getTabAt(2).select();
        awaitTrue(() -> (search[0] = shown(activity)) != null && search[0].binding != first);
        MapScreenBinding screen = search[0].binding;
        RecyclerView list = screen.infoPanel.recyclerView;
        // The user zooms out over Seefeld, between Innsbruck's tours and the Zugspitze's.
        CameraPosition seefeld = new CameraPosition(new LatLng(47.33, 11.19), 8, 0, 0);
        awaitTrue(() -> {
            // The camera moves inside the wait and only while it isn't at the target, so repeated
            // checks don't move it again.
            screen.mapView.getMapAsync(map -> {
                if (!seefeld.target.equals(map.getCameraPosition().target)) {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(seefeld));
                }
            });
            // 17 tours in all, of which the first page shows 10.
            return list.getAdapter().getItemCount() == 10 && "17 tours".contentEquals(screen.infoPanel.title.getText());
        });
        // The list's end loads the second page.
        list.scrollToPosition(9);
        // 17 is the 10 rows of the first page plus the remaining 7.
        awaitTrue(() -> list.getAdapter().getItemCount() == 17);
    }

    private static FilterToursResultFragment shown(StartScreenActivity activity) {
        return shownFragment(activity, FilterToursResultFragment.class);
    }
}
