/*
 * Downloads an offline area through MapDownloadingService and checks the results: the sticky
 * events on the default EventBus, the finished notification and the area the server writes to
 * mapareas.json. The download is requested through IntentLauncher, and its recorded service start
 * is handed to a Robolectric controller. tearDown removes the sticky events so that they do not
 * leak into other tests.
 */
package eu.ixmero.kompass.services;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.events.DownloadFinishedEvent;
import app.events.DownloadProgressEvent;
import app.util.IntentLauncher;

import backend.BackendServer;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.model.OfflineRegionModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Downloading an area for offline use (D12, the service's part): the download IntentLauncher
 * starts runs in MapDownloadingService through OfflineMapDownloader and the map SDK's offline
 * manager, registers the area on the server and reports its progress up to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDownloadingServiceTest {

    private BackendServer server;

    @After
    public void tearDown() {
        // Sticky events outlive a test on the default bus, so without this a later test would see
        // this download as already finished.
        EventBus.getDefault().removeAllStickyEvents();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anAreaDownloadIsRegisteredAndReportsProgressToDone() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        Application app = RuntimeEnvironment.getApplication();

        // The bounds are given in north, east, south, west order, spanning 47.58 N, 12.36 E to
        // 47.54 N, 12.28 E.
        IntentLauncher.startMapDownloadFromMap(new OfflineRegionModel(0, "Wilder Kaiser", "Trailmap"),
                List.of(LatLngBounds.from(47.58, 12.36, 47.54, 12.28)), 0.0, app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MapDownloadingService.class, started).create().startCommand(0, 1);

        // The finished event is sticky, so the poll finds it even if it was posted before the poll
        // began.
        awaitTrue(() -> EventBus.getDefault().getStickyEvent(DownloadFinishedEvent.class) != null);
        DownloadProgressEvent progress = EventBus.getDefault().getStickyEvent(DownloadProgressEvent.class);
        // The last sticky progress event must be above zero.
        assertTrue(progress.getProgress() > 0);
        // Notification id 1122 carries the download's final text.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1122);
        assertEquals("Map downloaded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Path areas = server.dataDir().resolve("mapareas.json");
        // The server file is polled separately, because registering the area may end after the
        // download is reported.
        awaitTrue(() -> {
            try {
                return Files.readString(areas, StandardCharsets.UTF_8).contains("Wilder Kaiser");
            } catch (IOException e) {
                return false;
            }
        });
    }
}
