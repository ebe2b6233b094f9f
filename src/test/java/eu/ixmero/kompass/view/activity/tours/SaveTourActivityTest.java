/*
 * Covers the save screen for a finished recording, with a fresh backend copy and a logged-in user
 * for each test. setUp stores a completed recording in Realm and asks the navigator to open the
 * save screen for its key from a plain activity. It then builds SaveTourActivity from the Intent
 * that activity started, so both tests begin on the screen the app would show. Photos reach the
 * screen through pickPhotos, which answers the picker request with PickedPhotos URIs. The upload
 * test then runs the upload service by hand and reads the server's tours file.
 */
package eu.ixmero.kompass.view.activity.tours;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.nextStartedService;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.binding.InputDialogBinding;
import app.binding.MainScreenBinding2;
import app.util.IntentLauncher;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.services.EvlaRixService;

import io.realm.Realm;
import io.realm.RealmList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Saving a recorded tour (E3): the save screen the app opens for a finished recording names it
 * after the place at its end, takes photos from the picker up to its limit, saves the tour, and
 * the upload the save starts brings the tour and its photo to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTourActivityTest {

    private Application app;
    private BackendServer server;
    private SaveTourActivity activity;
    private MainScreenBinding2 form;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        // The map tab opens the save screen for the recording it finished.
        Activity mapScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator receives only the recording's key, so finishedRecording must have stored
        // the tour before the screen is built.
        IntentLauncher.getNavigator().openSaveTour(mapScreen, finishedRecording());
        // The save screen's Intent is read from the plain activity's shadow, which recorded it.
        activity = Robolectric.buildActivity(SaveTourActivity.class, shadowOf(mapScreen).getNextStartedActivity()).setup().get();
        form = MainScreenBinding2.bind(contentOf(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRecordingIsSavedUnderThePlaceAtItsEndWithAPhotoAndUploaded() throws Exception {
        // The name appears after the screen opens, so the test polls before touching the form.
        awaitTrue(() -> form.noteInput.getText().toString().equals("Tour to Innsbruck"));
        pickPhotos("summit.jpg");
        // The status counts the kept photos against the screen's limit of six.
        awaitTrue(() -> form.statusText.getText().toString().equals("1 of 6 photos"));

        form.actionButton.performClick();
        // Not on Wi-Fi: the screen asks whether to upload over mobile data; yes uploads now.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the save screen and starts the upload service, as the next lines
        // check.
        InputDialogBinding.bind(shadowOf(question).getView()).confirmButton.performClick();

        assertTrue(activity.isFinishing());
        // The started Intent is built into EvlaRixService and given one start command, because the
        // test drives the service itself.
        EvlaRixService service = Robolectric.buildService(EvlaRixService.class, nextStartedService()).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of the upload; only then is the server's file
        // read.
        awaitTrue(() -> shadowOf(service).isStoppedBySelf());
        String tours = Files.readString(server.dataDir().resolve("tours.json"), StandardCharsets.UTF_8);
        // The photo is checked by its photo- prefix, since the test does not fix the stored name.
        assertTrue(tours.contains("Tour to Innsbruck") && tours.contains("photo-"));
    }

    @Test
    public void photosBeyondTheLimitAreNotKeptAndTheAddTileGoes() throws Exception {
        // Five photos fit under the limit of six. The second batch of five would make ten, so only
        // one more is kept.
        pickPhotos("p1.jpg", "p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg");
        awaitTrue(() -> form.statusText.getText().toString().equals("5 of 6 photos"));
        pickPhotos("p6.jpg", "p7.jpg", "p8.jpg", "p9.jpg", "p10.jpg");

        awaitTrue(() -> form.statusText.getText().toString().equals("6 of 6 photos"));
        // Six items means the list holds the six photos and no add tile.
        assertEquals(6, form.secondaryList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, form.hintText.getVisibility());
        // The add tile's layout is gone from the view tree once the limit is reached.
        assertNull(activity.findViewById(R.id.upload_images_layout));
    }

    /** A recording the recorder finished at Innsbruck, as it stores it. */
    private String finishedRecording() {
        // The tour is marked tracked and completed and gets two points. The expected name comes
        // from the place at the last of those points.
        TourDb tour = new TourDb();
        tour.setKey("recording-1");
        tour.setCreationType("tracked");
        tour.setCompleted(true);
        tour.setStartTime(1_700_000_000_000L);
        tour.setDuration(3_600_000);
        tour.setDistance(2400);
        RealmList<LocationDb> points = new RealmList<>();
        points.add(new LocationDb(47.2578, 11.3958));
        points.add(new LocationDb(47.2692, 11.3933));
        tour.setPoints(points);
        // copyToRealmOrUpdate writes the tour under its key, so a repeated setUp replaces the same
        // record instead of adding one. The instance is closed after the transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(tour));
        realm.close();
        return tour.getKey();
    }

    /** Taps the add tile and answers the photo picker with these photos. */
    private void pickPhotos(String... names) throws Exception {
        // The provider and files exist before the picker opens, so the URIs in the result resolve
        // when the screen reads them.
        Uri[] uris = PickedPhotos.pick(names);
        // The screen opens the picker at most once a second.
        Thread.sleep(1_100);
        // The add tile can be rebuilt after earlier picks, so the test waits for it before
        // clicking.
        awaitTrue(() -> activity.findViewById(R.id.upload_images_layout) != null);
        activity.findViewById(R.id.upload_images_layout).performClick();
        // The screen's request to the picker is only recorded; its Intent is what the result below
        // is paired with.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picked photos travel as ClipData: the first URI starts it and each further one is
        // added as an item. At least one name is needed, because uris[0] is read.
        ClipData clip = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK for the recorded request, as the picker would on returning.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }
}
