package eu.ixmero.kompass.view.activity.tours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.binding.ActivityTourWeatherBinding;
import app.binding.FormBinding2;
import app.binding.MainActivityBinding;
import app.util.Navigator;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.Screens;
import eu.ixmero.kompass.view.activity.account.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * E1 and E2: a subscriber opens a tour's details as the app opens them, likes the tour (the server
 * stores it), starts the tour file's download and reads the weather at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class TourDetailsJobTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(Screens.contentOf(login));
        form.emailInput.setText("clara@example.com");
        form.passwordInput.setText("bergluft9");
        form.saveButton.performClick();
        awaitTrue(() -> shadowOf(app()).getNextStartedActivity() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailsLikeDownloadAndWeather() throws Exception {
        // Opened from a screen, as the search, the start screen and the map open it.
        Navigator.openTourDetails(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "t-1004");
        TourDetailsActivity details = Robolectric.buildActivity(TourDetailsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        MainActivityBinding binding = MainActivityBinding.bind(Screens.contentOf(details));

        awaitTrue(() -> "Lanser See Round".contentEquals(binding.includedPanel.chart.titleView.getText()));
        awaitTrue(() -> binding.includedPanel.list.list.getAdapter().getItemCount() == 7);
        assertEquals(3, binding.includedPanel.actions.descriptionsRecyclerView.getAdapter().getItemCount());

        binding.logo.performClick();
        awaitTrue(() -> likesFile().contains("\"tourId\": \"t-1004\""));
        awaitTrue(() -> shadowOf(binding.logo.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_filled);

        binding.frame.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem share = menu.getMenu().findItem(R.id.quick_share);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(share);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        String file = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(file, file.startsWith("http://localhost:8977/v2/user/tour/t-1004/gpx"));

        binding.includedPanel.list.titleText.performClick();
        Intent weatherIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(TourWeatherActivity.class.getName(), weatherIntent.getComponent().getClassName());
        TourWeatherActivity weather = Robolectric.buildActivity(TourWeatherActivity.class, weatherIntent).setup().get();
        ActivityTourWeatherBinding forecast = ActivityTourWeatherBinding.bind(Screens.contentOf(weather));
        awaitTrue(() -> forecast.temperatureText.getText().toString().endsWith("°C"));
        assertEquals("Lanser See Round", forecast.titleText.getText().toString());
        assertEquals(24, forecast.hourlyWeatherRecyclerview.getAdapter().getItemCount());
        assertTrue(forecast.day3Layout.dayDescriptionText.getText().length() > 0);
    }

    private String likesFile() {
        try {
            return Files.readString(server.dataDir().resolve("likes.json"), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
