/*
 * Checks the pending intents on the download notification and on the recording notification. The
 * test starts a download so that MapDownloadingService posts its foreground notification. It then
 * sends that notification's content intent and waits for a MapDownloadEvent on the bus, and sends
 * its first action and reads the recorded service start. Finally it opens SplashActivity with the
 * recording notification's saved intent and reads the screen the splash starts.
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
import android.content.Intent;

import app.events.MapDownloadEvent;
import app.util.IntentLauncher;

import backend.BackendServer;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.model.OfflineRegionModel;
import eu.ixmero.kompass.view.activity.SplashActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * X3: the actions of the services' notifications, built by IntentLauncher's notification-intent
 * members: a map download's dismissal reaches the downloading service through
 * NotificationDismissReceiver, its cancel action starts the service with the task to cancel, and a
 * tap on the recording notification opens the app on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Removes the sticky events left by the started download.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void cancelAndDismissReachTheDownloadAndATapOpensTheApp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        Application app = RuntimeEnvironment.getApplication();
        IntentLauncher.startMapDownloadFromMap(new OfflineRegionModel(0, "Wilder Kaiser", "Trailmap"),
                List.of(LatLngBounds.from(47.58, 12.36, 47.54, 12.28)), 0.0, app);
        Notification download = shadowOf(Robolectric.buildService(MapDownloadingService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get()).getLastForegroundNotification();

        DismissSeen dismissSeen = new DismissSeen();
        // The subscriber is registered only around the content-intent send, so it sees no other
        // event.
        EventBus.getDefault().register(dismissSeen);
        download.contentIntent.send();
        // Waits until the event carries 1122, the same task id that the cancel intent below must
        // carry.
        awaitTrue(() -> dismissSeen.taskId == 1122);
        EventBus.getDefault().unregister(dismissSeen);

        // The first action must start the downloading service with the cancel action and that task
        // id.
        download.actions[0].actionIntent.send();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(MapDownloadingService.class.getName(), cancel.getComponent().getClassName());
        assertEquals("cancel_downloading", cancel.getAction());
        assertEquals(1122, cancel.getIntExtra("map_download_task_id", -1));

        // The intent wrapped by the PendingIntent is read from its shadow and launched by hand.
        Intent tap = shadowOf(IntentLauncher.getRecordTourNotificationIntent(app)).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent[] opened = new Intent[1];
        awaitTrue(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("eu.ixmero.kompass.view.activity.StartScreenActivity", opened[0].getComponent().getClassName());
        assertTrue(opened[0].getBooleanExtra("record_tour_notification_action", false));
    }

    /** Sees the dismissal that NotificationDismissReceiver hands to the service on the bus. */
    public static class DismissSeen {
        /**
         * Starts at -1 so the wait cannot pass before an event arrives.
         */
        int taskId = -1;

        /**
         * Public because EventBus calls only public subscriber methods; it keeps the map id of the
         * last event seen.
         */
        @Subscribe
        public void onEvent(MapDownloadEvent event) {
            taskId = event.getMapId();
        }
    }
}
