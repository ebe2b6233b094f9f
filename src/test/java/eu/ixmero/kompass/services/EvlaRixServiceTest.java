/*
 * Drives the tour upload service end to end. setUp starts a server on its own data copy, logs in,
 * creates the service and stores one finished tour with a photo through the service's
 * sessionManager, so that the tour is pending. Each test asks IntentLauncher to start the upload
 * and forwards the recorded intent to the service controller, because Robolectric only records
 * service starts. Results are read from the upload notification, from the tours.json file the
 * server writes into the kept data copy and from the pending list.
 */
package eu.ixmero.kompass.services;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.interactor.InteractorCallback;
import app.repository.UserRepository;
import app.util.BitmapProcessor;
import app.util.IntentLauncher;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.TourPhoto;
import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.view.activity.account.UserToursActivity;

import evlarix.TourSaver;

import io.realm.RealmList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Uploading saved tours (E4): the upload the app starts runs in EvlaRixService, which sends each
 * pending tour (TourUploader) and then its photos (PhotoUploader) to the server, which lists it
 * among the user's own tours; a tour whose upload failed stays pending for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class EvlaRixServiceTest {

    private Application app;
    private Path data;
    private BackendServer server;
    private ServiceController<EvlaRixService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        data = BackendServer.copyShippedData();
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data);
        logIn("anna@example.com", "wanderlust1");
        controller = Robolectric.buildService(EvlaRixService.class).create();
        // The tour is saved through the same sessionManager from which the service later reads its
        // pending tours.
        saveRecordedTour(controller.get().sessionManager);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSavedTourAndItsPhotoReachTheServerAndComeBackInMyTours() throws Exception {
        startUpload();

        // The notification text turns to upload_finished only when the upload is done, so the
        // checks below run after the tour and its photo were sent.
        awaitTrue(() -> uploadNotice().equals(app.getString(R.string.upload_finished)));
        String tours = Files.readString(data.resolve("tours.json"), StandardCharsets.UTF_8);
        // The written data must contain a photo- entry as well as the tour name.
        assertTrue(tours.contains("Kaiser walk") && tours.contains("photo-"));
        // A tour that was sent is no longer pending.
        assertTrue(controller.get().sessionManager.getPendingTours().isEmpty());
        // The server lists it among the user's recorded tours.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity launches the user-tours screen through IntentLauncher, and the intent
        // it records builds the real screen.
        IntentLauncher.openUserTours(profile);
        UserToursActivity screen = Robolectric.buildActivity(UserToursActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        awaitTrue(() -> {
            // f0 is the tag of the recorded-tours page; its list arrives asynchronously, so the
            // fragment, its view and the tour name are all polled for.
            Fragment recorded = screen.getSupportFragmentManager().findFragmentByTag("f0");
            return recorded != null && recorded.getView() != null && showsText(recorded.getView(), "Kaiser walk");
        });
    }

    @Test
    public void aFailedUploadStaysPendingAndTheNextStartSendsIt() throws Exception {
        // With the server stopped, the upload request fails.
        server.stop();
        startUpload();

        // Waits until the notification's small icon switches to the upload error drawable.
        awaitTrue(() -> shadowNotification().getSmallIcon().getResId() == R.drawable.ic_notification_upload_error);
        // The failed tour is still the one pending tour.
        assertEquals(1, controller.get().sessionManager.getPendingTours().size());

        // The service stopped itself; the next start creates it anew.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The stopped instance is destroyed and a new one built, as a fresh start would do, and
        // the server comes back on the same data directory.
        controller.destroy();
        controller = Robolectric.buildService(EvlaRixService.class).create();
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data);
        startUpload();

        awaitTrue(() -> uploadNotice().equals(app.getString(R.string.upload_finished)));
        assertTrue(Files.readString(data.resolve("tours.json"), StandardCharsets.UTF_8).contains("Kaiser walk"));
    }

    /** A finished recording with one photo, saved by the app's TourSaver. */
    private void saveRecordedTour(UserRepository repository) throws Exception {
        TourDb tour = new TourDb();
        tour.setKey(UUID.randomUUID().toString());
        tour.setCreationType("tracked");
        tour.setCompleted(true);
        tour.setName("Kaiser walk");
        tour.setActivityType("HikingTrail");
        tour.setDistance(1200);
        tour.setDuration(1_500_000);
        RealmList<LocationDb> points = new RealmList<>();
        points.add(new LocationDb(47.56, 12.31));
        points.add(new LocationDb(47.57, 12.32));
        tour.setPoints(points);
        File photo = new File(app.getFilesDir(), "summit.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        TourPhoto tourPhoto = new TourPhoto(Uri.fromFile(photo), "image/jpeg");
        tourPhoto.setSavedImagePath(photo.getPath());

        new TourSaver(repository, new BitmapProcessor(app)).execute(new InteractorCallback<Boolean>(),
                TourSaver.SaveParams.of(tour, List.of(tourPhoto), 0f, null));
        // TourSaver finishes in the background, so this waits until the repository lists the tour
        // as pending.
        awaitTrue(() -> repository.getPendingTours().size() == 1);
    }

    private void startUpload() {
        IntentLauncher.startNewEvlaRix(app, true);
        // Delivers the recorded intent with flags 0 and start id 1, because Robolectric does not
        // run a started service by itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    private Notification shadowNotification() {
        // The notification with id 1125 is the one whose text and icon the upload tests follow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1125);
    }

    private String uploadNotice() {
        CharSequence text = shadowNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        // An empty string stands for missing text, so the equals checks keep polling instead of
        // throwing.
        return text == null ? "" : text.toString();
    }
}
