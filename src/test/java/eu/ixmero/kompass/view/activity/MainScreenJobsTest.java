/*
 * Drives StartScreenActivity, the main screen, against a local backend after a log-in. One test
 * selects each of its five tabs, one answers its permission dialogs, and one launches it with each
 * kind of extra and with intents from Navigator and from a GPX file opened from outside. Every
 * launch builds a fresh activity through launch(), and the next started activity of one screen is
 * often launched as the next, chaining screens the way the system would. The waiting helpers shown
 * and confirm go through awaitTrue, because fragments, dialogs and the map appear only after the
 * calls that cause them.
 */
package eu.ixmero.kompass.view.activity;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.nextStartedActivity;
import static eu.ixmero.kompass.Screens.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import app.binding.TabbedContainerBinding;
import app.map.TourPlanningFragment;
import app.profile.ProfileFragment;
import app.profile.StartScreenFragment;
import app.binding2.FilterToursResultFragment;

import app.util.Navigator;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.FetchProductDetailsModel;
import eu.ixmero.kompass.model.TourDetailsModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import products.categories.ProductsTabsFragment;

/**
 * A7: the main screen after a log-in, its five tabs each showing its own screen, its permission
 * prompts, and the extras other screens and the outside open it with.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and tearDown stops it, so the default port is free again
        // for the next test.
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabsShowTheMapStartScreenToursProductsAndProfile() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        Intent main = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartScreenActivity.class);
        // setup() takes the activity through create, start and resume, so its tab layout exists
        // when it is bound below.
        ActivityController<StartScreenActivity> controller = Robolectric.buildActivity(StartScreenActivity.class, main).setup();
        StartScreenActivity activity = controller.get();
        TabLayout tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        assertEquals(5, tabs.getTabCount());
        List<Class<? extends Fragment>> shown = List.of(TourPlanningFragment.class, StartScreenFragment.class,
                FilterToursResultFragment.class, ProductsTabsFragment.class, ProfileFragment.class);
        // Tabs are selected from the last, the profile, back to the first, the map, and each one
        // waits for its own fragment before the next is chosen.
        for (int i = shown.size() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            Class<? extends Fragment> expected = shown.get(i);
            awaitTrue(() -> shownFragment(activity, expected) != null);
        }
    }

    @Test
    public void itAsksForTheLocationThenForNotifications() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        StartScreenActivity activity = launch(new Intent(app(), StartScreenActivity.class));
        // The app explains before it asks: the location dialog must be confirmed before the
        // permission request appears.
        confirm(R.string.request_location_permission);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(asked.requestedPermissions));
        int denied = PackageManager.PERMISSION_DENIED;
        // Both location permissions are denied, and the flow goes on to the next prompt instead of
        // ending.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});

        // The second explanation dialog leads to the notification permission request.
        confirm(R.string.request_data_collection_permission);
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(asked.requestedPermissions));
        // The refused location leads to the app's settings.
        confirm(R.string.alert_permission_reason5);
        // Confirming the reason dialog starts the system's app-details settings screen, where a
        // refused permission can still be granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theExtrasLeadToTheirScreens() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        Intent main = new Intent(app(), StartScreenActivity.class);
        // A tour deep link is passed on at once: the next started activity carries the same tour
        // key under tourId.key.
        StartScreenActivity activity = launch(new Intent(main).putExtra("tour.details.deepLink.key", "t-1002"));
        assertEquals("t-1002", shadowOf(activity).getNextStartedActivity().getStringExtra("tourId.key"));
        // A product deep link is passed on under the same extra name it came in with.
        activity = launch(new Intent(main).putExtra("unlocked.product.deepLink.key", "9783990443361"));
        assertEquals("9783990443361", shadowOf(activity).getNextStartedActivity().getStringExtra("unlocked.product.deepLink.key"));

        LatLng nordkette = new LatLng(47.3068, 11.3787);
        // The coordinates arrive as a Parcelable LatLng, and the map tab must centre its camera on
        // them.
        activity = launch(new Intent(main).putExtra("coordinates.map.deepLink.key", nordkette));
        TourPlanningFragment map = shown(activity, TourPlanningFragment.class);
        // A one-element array holds the map, since the callback lambda cannot assign a local
        // variable.
        MapboxMap[] camera = new MapboxMap[1];
        // The map view can only be searched once the fragment has created its view.
        awaitTrue(() -> map.getView() != null);
        mapViewIn(map.getView()).getMapAsync(ready -> camera[0] = ready);
        // The camera target is compared with equals, so the coordinates must arrive unchanged.
        awaitTrue(() -> camera[0] != null && nordkette.equals(camera[0].getCameraPosition().target));

        // A tour to navigate along, and a product's tours: the map alone, without the tabs.
        JsonObject json = JsonParser.parseString(Files.readString(server.dataDir().resolve("tours.json")))
                .getAsJsonArray().get(1).getAsJsonObject();
        // The second entry of the server's tour data is turned into a TourDetailsModel after
        // dropping points and creationDate and giving it an empty images array; its id is the
        // t-1002 checked below.
        json.remove("points");
        json.remove("creationDate");
        json.add("images", new com.google.gson.JsonArray());
        Navigator.openNavigation(activity, new Gson().fromJson(json, TourDetailsModel.class), "bike");
        // The intent Navigator started is launched as a new main screen, which must open on the
        // map with its tab bar hidden.
        activity = launch(shadowOf(activity).getNextStartedActivity());
        shown(activity, TourPlanningFragment.class);
        assertEquals("t-1002", activity.getSelectedCollection().getId());
        assertFalse(activity.isTabLayoutVisible());
        // The model's first constructor argument must come back as the publish number of the
        // opened screen.
        Navigator.openToursMap(activity, new FetchProductDetailsModel("036", "9783990443361", null, null, false, null));
        activity = launch(shadowOf(activity).getNextStartedActivity());
        shown(activity, TourPlanningFragment.class);
        assertEquals("036", activity.getProductDetails().getPublishNumber());

        // An offline map of the user's (the map tab takes it once the location may be used).
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The map id passed here must reach the map fragment as its selected_map argument.
        Navigator.openOfflineMap(activity, 7L);
        activity = launch(shadowOf(activity).getNextStartedActivity());
        TourPlanningFragment offline = shown(activity, TourPlanningFragment.class);
        assertEquals(7L, offline.getArguments().getLong("selected_map"));

        // A GPX file opened with the app (the screen the manifest names for it) is imported on the map.
        File gpx = new File(app().getCacheDir(), "zirbenweg.gpx");
        // The track is written as a file in the app's cache directory, so it can be offered
        // through a file URI.
        Files.writeString(gpx.toPath(), GPX);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gpx), "application/gpx+xml");
        // The activity that handles the file is looked up through the package manager from the
        // manifest's filters, so the test does not name it.
        String opener = app().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // That activity is run as the system would run it, and it in turn starts the main screen,
        // whose intent nextStartedActivity returns.
        Robolectric.buildActivity(Class.forName(opener).asSubclass(android.app.Activity.class), view).setup();
        launch(nextStartedActivity());
        // A toast with the gpx_imported text is the sign that the track was imported.
        awaitTrue(() -> app().getString(R.string.gpx_imported).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A minimal GPX 1.1 document: one track holding one segment of two points, each point with an
     * elevation.
     */
    private static final String GPX = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\" "
            + "xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>Zirbenweg</name><trkseg>"
            + "<trkpt lat=\"47.2467\" lon=\"11.4361\"><ele>1950</ele></trkpt>"
            + "<trkpt lat=\"47.2500\" lon=\"11.4500\"><ele>2000</ele></trkpt></trkseg></trk></gpx>";

    private static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static StartScreenActivity launch(Intent intent) {
        // Each call builds a new activity and takes it through setup; earlier instances are left
        // as they are.
        return Robolectric.buildActivity(StartScreenActivity.class, intent).setup().get();
    }

    /** Confirms the shown dialog that says this. */
    private static void confirm(int message) throws InterruptedException {
        // The text is resolved from the app's resources, so the match follows the app's own
        // strings.
        String text = app().getString(message);
        Dialog[] found = new Dialog[1];
        awaitTrue(() -> {
            // Every dialog shown so far is scanned, only those still showing count, and a later
            // match replaces an earlier one.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && eu.ixmero.kompass.Screens.showsText(dialog.getWindow().getDecorView(), text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        // The matched dialog must hold a confirm_button, and clicking it is what the app reacts
        // to.
        found[0].findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Searches the view tree depth first and returns the first MapView it meets, or null when
     * there is none.
     */
    private static MapView mapViewIn(android.view.View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = mapViewIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of this type once it shows. */
    private static <T extends Fragment> T shown(StartScreenActivity activity, Class<T> type) throws InterruptedException {
        // The lookup runs again after the wait, so it returns the fragment that is shown at that
        // moment.
        awaitTrue(() -> shownFragment(activity, type) != null);
        return shownFragment(activity, type);
    }
}
