/*
 * Runs live tracking against a server whose live-positions.json is preset with another user's
 * entry. The test starts tracking through the app's navigator, builds LiveTrackingService from the
 * recorded intent, then feeds two simulated GPS fixes. After the first fix it waits for the
 * nickname in the server file and a stored live-service id; after the second it waits for the new
 * longitude. Finally it queries the server's livetracking endpoint with the user's token,
 * expecting the other entry but not its own.
 */
package eu.ixmero.kompass.services;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.util.IntentLauncher;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live tracking (D11): the live tracking the app starts under a nickname runs in
 * LiveTrackingService, whose LiveLocationService reports the device's locations; the first
 * registers the user's live entry on the server, the next ones move it, and the server lists it to
 * the other users, as it lists theirs to this one.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingServiceTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePositionsReachTheServerWhichListsTheOtherUsers() throws Exception {
        Path data = BackendServer.copyShippedData();
        // One entry of another user, holding a GeoJSON point in longitude, latitude order, so the
        // server has something to list to this user.
        Files.writeString(data.resolve("live-positions.json"), "[{\"generatedId\": 7, \"userId\": \"u-1002\", "
                + "\"nickname\": \"Bruno\", \"geoData\": {\"type\": \"Feature\", \"geometry\": {\"type\": \"Point\", "
                + "\"coordinates\": [11.40, 47.26]}}}]", StandardCharsets.UTF_8);
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data);
        logIn("anna@example.com", "wanderlust1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity mapScreen = Robolectric.buildActivity(Activity.class).setup().get();

        IntentLauncher.getNavigator().startLiveTracking("Anna", mapScreen);
        // Robolectric only records the start, so the recorded intent is handed to a controller
        // that creates and starts the service.
        LiveTrackingService service = Robolectric.buildService(LiveTrackingService.class,
                shadowOf(mapScreen).getNextStartedService()).create().startCommand(0, 1).get();
        Path positions = data.resolve("live-positions.json");
        report(app, 47.2692, 11.3933);
        // The first fix registers the entry. Both the nickname in the file and the saved id must
        // appear before the second fix, which is expected to move the entry.
        awaitTrue(() -> read(positions).contains("\"Anna\"") && service.userPreferences.hasLiveServiceId());
        report(app, 47.2712, 11.3951);
        // The second fix's longitude in the file shows the entry was moved rather than a new one
        // added.
        awaitTrue(() -> read(positions).contains("11.3951"));

        String others = get("livetracking", service.userPreferences.getAuthToken());
        assertTrue(others.contains("Bruno"));
        // The list the server returns leaves out the asking user's own entry.
        assertFalse(others.contains("Anna"));
    }

    /** Twenty seconds later, the device reports this location. */
    private static void report(Context context, double latitude, double longitude) {
        // Advances the looper clock by 20 s first, so each fix comes 20 s after the previous one
        // on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Taken from SystemClock, which follows the looper clock under Robolectric, so the fix's
        // time matches the advance above.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the listener callbacks that the simulated fix posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(Path file) {
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A missing or unreadable file counts as empty, so the awaitTrue polls keep going
            // instead of throwing.
            return "";
        }
    }

    private static String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + BackendServer.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // getInputStream throws on an error status, so a rejected token fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
