/*
 * Checks that a product unlocked for the user on the server appears in the user's products list.
 * The unlock is recorded through ProductRoutes.Stub before logging in. The screen is then built
 * from the Intent that IntentLauncher records on a plain host activity, and the test polls until
 * its list shows "Karwendel".
 */
package eu.ixmero.kompass.view.activity.account;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.binding.UserProductsBinding;
import app.util.IntentLauncher;

import backend.BackendServer;
import backend.ProductRoutes;

import eu.ixmero.kompass.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H6: the user's products list what the user unlocked. */
@RunWith(RobolectricTestRunner.class)
public class UserProductsActivityTest {
    /**
     * Per-test backend over a copy of the data, stopped in tearDown, so the recorded unlock never
     * reaches another test.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUnlockedProducts() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        // Recorded before the screen is opened, so the products list it loads already has the
        // unlock.
        ProductRoutes.Stub.recordUnlock(server, "anna@example.com", "4013");
        logIn("anna@example.com", "wanderlust1");
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openUserProducts(profile);
        UserProductsActivity screen = Robolectric.buildActivity(UserProductsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().resume().get();

        // The screen's content view is bound to reach the products list.
        UserProductsBinding binding = UserProductsBinding.bind(Screens.contentOf(screen));
        awaitTrue(() -> showsText(binding.recyclerViewUserProducts, "Karwendel"));
    }
}
