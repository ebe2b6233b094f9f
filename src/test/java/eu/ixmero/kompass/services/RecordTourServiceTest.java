/*
 * Starts the recording service the way the app does, then drives its TourRecorder with locations
 * simulated through Robolectric's LocationManager shadow. Each location is reported after the main
 * looper's clock has moved on 10 seconds. setUp leaves a started service, a posted recording
 * notification and a recorder past its two skipped readings, and every test reuses that recorder
 * through the shared field. walkTo only reports a location, while walkAndRecord also waits until
 * the recorder has taken it, which the distance checks depend on. Distances follow from STEP: a
 * location n steps out lies n × 35 m north of the start.
 */
package eu.ixmero.kompass.services;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.location.TourRecorder;
import app.util.IntentLauncher;

import eu.ixmero.kompass.model.db_models.TourDb;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/**
 * Recording a tour (D8): the recording the app starts runs in RecordTourService, whose
 * TourRecorder takes the locations the device reports. The recorder's clock is the test's
 * (app.location is instrumented), so fixes come seconds apart without waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.location")
public class RecordTourServiceTest {

    private static final double START_LAT = 47.2692;
    private static final double START_LON = 11.4041;
    /** 35 m to the north, in degrees of latitude. */
    private static final double STEP = 35 / 111_195.0;

    private Application app;
    private TourRecorder recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before anything is started, so the service starts with them
        // already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        IntentLauncher.getNavigator().startRecordTour(app);
        // The service is built from the very intent startRecordTour sent, then created and given
        // one start command (flags 0, start id 1), as the system would after starting it.
        RecordTourService service = Robolectric.buildService(RecordTourService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // The recorder is read straight from the service's field, so the tests work on the same
        // object the service feeds with locations.
        recorder = service.tourRecorder;
        // The notification with this id must be posted once the start command has run; the
        // sticky-restart test expects the same id.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1124));
        // The recorder skips the first two fixes after (re)starting its provider.
        walkTo(0);
        walkTo(0);
    }

    @Test
    public void aPausedStretchAddsNothingAndTheFinishedTourKeepsDistanceAndActiveTime() throws Exception {
        // Each recorded step adds 35 m, so steps 0, 1 and 2 give 70 m before the pause.
        walkAndRecord(0);
        walkAndRecord(1);
        walkAndRecord(2);
        // While paused, the walks to steps 30 and 60 move the clock by 20 s and the position by
        // 2100 m, and none of that may count.
        recorder.pauseTour();
        walkTo(30);
        walkTo(60);
        recorder.resumeTour();
        // The first fix after resuming only moves the reference point.
        walkAndRecord(3);
        // With the reference moved to step 3, steps 4 and 5 add another 70 m, giving 140 m in all.
        walkAndRecord(4);
        walkAndRecord(5);
        assertEquals(140, recorder.getDistance(), 1);

        // endTour returns the key the finished tour is stored under, and loadTourDb reads that
        // tour back.
        String key = recorder.endTour();

        TourDb tour = recorder.loadTourDb();
        assertEquals(key, tour.getKey());
        assertTrue(tour.isCompleted());
        // The 50 s come from setUp's two walks plus the first three walkAndRecord calls, five
        // steps of 10 s each; the last three calls make the 30 s.
        assertEquals(140, tour.getDistance(), 1);
        // Active from the start to the pause (50 s) and from resuming to the end (30 s); the
        // twenty seconds of the pause do not count.
        assertEquals(80_000, tour.getDuration(), 1_000);
    }

    @Test
    public void aTourShorterThan100mIsNotKept() throws Exception {
        // Three locations span only two steps, 70 m, which is below the 100 m a kept tour needs.
        walkTo(0);
        walkTo(1);
        walkTo(2);

        // No key comes back for such a tour, and the stored record is polled until it is gone,
        // since its removal may finish later.
        assertNull(recorder.endTour());
        awaitTrue(() -> recorder.loadTourDb() == null);
    }

    /** A sticky restart (no intent) while a tour is being recorded brings the recording's notification back. */
    @Test
    public void aStickyRestartWithAnActiveTourRunsInTheForeground() {
        // This second instance is built without an intent and only created; the recording that
        // setUp started is still active when it runs.
        RecordTourService restarted = Robolectric.buildService(RecordTourService.class).create().get();
        // A null intent with START_FLAG_RETRY is how the system restarts a sticky service; start
        // id 2 follows setUp's 1.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertEquals(1124, shadowOf(restarted).getLastForegroundNotificationId());
    }

    /** As walkTo, and waits (briefly) until the recorder has taken that fix as its position. */
    private void walkAndRecord(int steps) throws InterruptedException {
        walkTo(steps);
        // The loop gives up after 50 rounds of 20 ms, about a second, without failing itself, so a
        // location that was never taken shows up in the later assertions. The match allows 1e-9
        // degrees, far less than one step.
        for (int i = 0; i < 50 && (recorder.getLastLocation() == null
                || Math.abs(recorder.getLastLocation().getLatitude() - (START_LAT + steps * STEP)) > 1e-9); i++) {
            Thread.sleep(20);
            // Sleeping lets other threads work, and idling the main looper then runs whatever they
            // posted back, without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Ten seconds later, the device reports a fix steps * 35 m north of the start. */
    private void walkTo(int steps) {
        // Advancing the clock first stamps each location 10 s after the previous one, which is
        // what the durations above add up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(START_LAT + steps * STEP);
        location.setLongitude(START_LON);
        location.setAccuracy(8);
        location.setSpeed(1.2f);
        location.setTime(ShadowSystem.currentTimeMillis()); // the recorder's clock, not the wall clock
        // Elapsed realtime is read from the same advanced clock, so both timestamps of the
        // location agree.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the simulated location to listeners on the main looper before walkTo
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
