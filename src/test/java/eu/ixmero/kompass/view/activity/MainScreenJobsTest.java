package eu.ixmero.kompass.view.activity;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.binding.TabbedContainerBinding;
import app.map.TourPlanningFragment;
import app.profile.ProfileFragment;
import app.profile.StartScreenFragment;
import app.binding2.FilterToursResultFragment;

import backend.BackendServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import products.categories.ProductsTabsFragment;

/** A7: the main screen after a log-in, its five tabs each showing its own screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabsShowTheMapStartScreenToursProductsAndProfile() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        Intent main = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartScreenActivity.class);
        ActivityController<StartScreenActivity> controller = Robolectric.buildActivity(StartScreenActivity.class, main).setup();
        StartScreenActivity activity = controller.get();
        TabLayout tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        assertEquals(5, tabs.getTabCount());
        Class<?>[] shown = {TourPlanningFragment.class, StartScreenFragment.class, FilterToursResultFragment.class,
                ProductsTabsFragment.class, ProfileFragment.class};
        for (int i = shown.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            Class<?> expected = shown[i];
            awaitTrue(() -> visible(activity, expected));
        }
    }

    private static boolean visible(StartScreenActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
