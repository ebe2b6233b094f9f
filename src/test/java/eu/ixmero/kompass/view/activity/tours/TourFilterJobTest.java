/*
 * Checks the tour filter screen against the local backend on a fresh copy of the shipped data. The
 * screen is built with the extras its caller passes and is given a calling activity, so the result
 * it sets can be read back. The test waits for the first count, ticks one filter and waits for a
 * new count. It then returns the search and checks the result intent against the count shown.
 */
package eu.ixmero.kompass.view.activity.tours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.binding.ProgressPageBinding;

import backend.BackendServer;

import eu.ixmero.kompass.Screens;
import eu.ixmero.kompass.model.FilterToursResultNavigationObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * C2: the tour filter, opened as the main screen opens it, counts the tours of the backend that
 * match, updates the count as filters change and hands the search back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TourFilterJobTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // startOnCopy makes a fresh temporary copy, which stop deletes; port 8977 is where the app
        // sends its requests.
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filtersChangeTheCountAndTheSearchGoesBackToTheCaller() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterToursActivity.class)
                .putExtra("Filters.Title.Key", "")
                .putExtra("Zoom.To.Last.User.Location.Key", true);
        ActivityController<FilterToursActivity> controller = Robolectric.buildActivity(FilterToursActivity.class, intent).setup();
        FilterToursActivity activity = controller.get();
        // The main screen starts the filter for its result.
        shadowOf(activity).setCallingActivity(new ComponentName(activity, "eu.ixmero.kompass.view.activity.StartScreenActivity"));
        ProgressPageBinding binding = ProgressPageBinding.bind(Screens.contentOf(activity));
        TextView count = binding.messageText;

        // Around the default position (Innsbruck) two tours start within 2 km.
        awaitTrue(() -> "2 results".contentEquals(count.getText()) && shown(binding));

        binding.progressPanel.thirdCheck.setChecked(true);
        // Waits for the count to change rather than for "4 results", so a wrong count fails in the
        // assertEquals below with the actual text instead of a bare timeout.
        awaitTrue(() -> !"2 results".contentEquals(count.getText()) && shown(binding));
        assertEquals("4 results", count.getText().toString());

        // This click hands the search back: the activity must set RESULT_OK, put the search under
        // Request.Locations.Result.Key and finish.
        binding.contentLayout.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FilterToursResultNavigationObject search = result.getParcelableExtra("Request.Locations.Result.Key");
        // The ticked third check shows up here as difficulty "80", and the tour count must match
        // the 4 shown on screen.
        assertEquals("80", search.getFilterToursQueryModel().getDifficulty());
        assertEquals(4, search.getFetchingToursModel().getNumberOfTours());
    }

    /** The count is shown, not the spinner of a running search. */
    private static boolean shown(ProgressPageBinding binding) {
        // Any visibility but VISIBLE counts as hidden for the spinner, so INVISIBLE and GONE both
        // pass.
        return binding.messageText.getVisibility() == View.VISIBLE && binding.progressIndicator.getVisibility() != View.VISIBLE;
    }

    /**
     * Same polling as in TourDetailsJobTest: up to 100 rounds of 300 ms looper time, each followed
     * by a 50 ms real sleep, then one last check that fails with "timed out".
     */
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
