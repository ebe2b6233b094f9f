package app.map;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import eu.ixmero.kompass.view.activity.StartScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map tab (tab 0 of the main screen) after a log-in: its controls, sheets, search, import and POIs. */
@RunWith(RobolectricTestRunner.class)
public class MapTabJobsTest {

    private BackendServer server;
    private StartScreenActivity activity;
    private TourPlanningFragment map;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn("anna@example.com", "wanderlust1");
        activity = Robolectric.buildActivity(StartScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class)).setup().get();
        awaitTrue(() -> (map = shownMap()) != null && map.getMapboxMap() != null && map.getMapboxMap().getStyle() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TourPlanningFragment shownMap() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TourPlanningFragment && fragment.isVisible()) {
                return (TourPlanningFragment) fragment;
            }
        }
        return null;
    }

    /** D1: the map shows its style; a location fed through LocationManager is where locate-me centres it. */
    @Test
    public void locateMeCentresTheMapOnTheFedLocation() throws Exception {
        MapboxMap mapboxMap = map.getMapboxMap();
        assertNotNull(mapboxMap.getStyle().getUri());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.2692);
        here.setLongitude(11.4041);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);

        map.getBinding().ivLocate.performClick();
        awaitTrue(() -> near(mapboxMap.getCameraPosition().target, here));
    }

    private static boolean near(LatLng target, Location location) {
        return target != null && Math.abs(target.getLatitude() - location.getLatitude()) < 1e-4
                && Math.abs(target.getLongitude() - location.getLongitude()) < 1e-4;
    }
}
