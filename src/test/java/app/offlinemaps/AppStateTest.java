/*
 * A PublicRepository from AppRepositoryFactory is backed by a real TourPhotoStore and real
 * AppPreferences on the test application, while the other suppliers give null. The version test
 * writes through the repository and checks the raw SharedPreferences file, then writes to that
 * file and reads back through the repository. The ad test stores an image, its hash, its picture
 * name and its link, reads them back as one SplashImage, and then clears them.
 */
package app.offlinemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.repository.PublicRepository;
import app.storage.AppPreferences;
import app.storage.TourPhotoStore;
import app.util.BitmapProcessor;

import eu.ixmero.kompass.model.SplashImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's own state in AppRepository that the start path reads: the version remembered from the
 * last run (KompassApp asks for a reset when it differs) and the splash ad kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStateTest {

    private Context context;
    private PublicRepository appState;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        appState = AppRepositoryFactory.provideAppRepository(() -> null,
                () -> new TourPhotoStore(context, new BitmapProcessor(context)), () -> new AppPreferences(context),
                () -> null, () -> null);
    }

    @Test
    public void versionChangeResetIsKeptInTheSettings() {
        // Nothing is remembered yet on a new install.
        assertEquals("", appState.getLastVersion());

        appState.setResetRequired(true);
        appState.setLastResetTime(0L);

        // The settings are read directly under their file name, which shows where the repository
        // writes.
        SharedPreferences settings = context.getSharedPreferences("eu.ixmero.kompass.prefs", Context.MODE_PRIVATE);
        assertTrue(settings.getBoolean("reset_required", false));
        // The default of -1 makes the assertion prove that 0 was written, rather than that the key
        // was absent.
        assertEquals(0L, settings.getLong("last_reset_time", -1L));
        // commit writes synchronously, so the following getLastVersion sees the value.
        settings.edit().putString("last_remembered_app_version", "6.7.0").commit();
        assertEquals("6.7.0", appState.getLastVersion());
    }

    @Test
    public void downloadedAdIsTheSplashImageUntilItIsForgotten() {
        assertTrue(appState.isAdImageMissing());
        String hash = "2b9f0c";

        // The image file is named after the hash, and the check on the SplashImage's file below
        // relies on that.
        appState.saveImageFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), hash);
        appState.saveImagePath(hash);
        appState.saveAdPictureUrl("splash");
        appState.saveAdRedirectLink("https://www.example.org/");

        assertFalse(appState.isAdImageMissing());
        assertEquals(hash, appState.getAdHash());
        SplashImage splash = appState.getSplashImage().blockingGet();
        assertEquals(hash, splash.getFile().getName());
        assertEquals("splash", splash.getFirebaseName());
        assertEquals("https://www.example.org/", splash.getAdLink());

        appState.setAdImagePath("");
        appState.clearAdHash();
        // onErrorReturnItem maps an error to a SplashImage whose file is filesDir. The check
        // therefore passes if the cleared state either makes the Single fail or yields filesDir as
        // the file.
        assertTrue(appState.getSplashImage().onErrorReturnItem(new SplashImage(context.getFilesDir(), null, null))
                .blockingGet().getFile().equals(context.getFilesDir()));
    }
}
