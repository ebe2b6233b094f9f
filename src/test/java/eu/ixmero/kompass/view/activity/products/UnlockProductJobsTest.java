/*
 * Exercises the product screens reached from a scan, each test against a fresh backend copy with a
 * logged-in user. Products are found through the scan screen's typed-ISBN path in scan. Their
 * result, activation or detail screens are then built from the Intent the launcher or scan screen
 * started, so each test follows the route the app takes. ProductRoutes.Stub.recordUnlock marks a
 * product as owned on the server before the screen that reads ownership is opened. Outcomes are
 * read by polling views, toasts, the server's data files and the Realm store.
 */
package eu.ixmero.kompass.view.activity.products;

import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.nextStartedService;
import static eu.ixmero.kompass.Screens.showsText;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.awaitTrue;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.host;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.logIn;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.binding.CollapsingProfileBinding;
import app.binding.MapDetailsBinding;
import app.binding.PlaceDetailBinding;
import app.binding.ScanLayoutBinding;
import app.dialogs.UnlockProduct;
import app.product.ProductDetails;
import app.util.IntentLauncher;

import backend.BackendServer;
import backend.ProductRoutes;

import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.services.MapDownloadingService;

import io.realm.Realm;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * F4r, F4, F6 and F7: after a scan, unlocking by code (the server refuses every code it doesn't
 * know), a product the user has (recorded by the test) with its tours, and a map product's screen
 * and its download (an unlocked map's area is registered on the server and stored as downloaded once
 * its download ends; a locked one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockProductJobsTest {

    /**
     * This must match the server's refusal text exactly, because it is compared with equals
     * against the latest toast.
     */
    private static final String REFUSED = "This product can't be unlocked: no valid code or purchase is known for it.";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVoucherIsRefusedWithTheServersMessage() throws Exception {
        // The code typed below is in this list too. The test therefore shows that a code the
        // product lists still gets the server's refusal.
        List<String> codes = new ArrayList<>(List.of("K013-2024"));
        UnlockProduct product = new UnlockProduct("Karwendel", "hiking-maps", "4013", "9783990440131",
                "https://shop.example/maps/k013", "K 013", "The code inside the cover", codes, null, 12.99);
        // The launcher starts the activation screen; its Intent is then taken from the
        // application's shadow and built into the activity, so the product extras reach it.
        IntentLauncher.openActivateProduct(host(), product, null);
        ActivateProductActivity activity = Robolectric.buildActivity(ActivateProductActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // Typing the code is enough to submit it; nothing is pressed.
        PlaceDetailBinding.bind(contentOf(activity)).inputCodeEditText.setText("K013-2024");

        // The refusal arrives after a server round trip, so the latest toast is polled.
        awaitTrue(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no further screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScannedProductTheUserHasNotGotShowsHowToActivateIt() throws Exception {
        // This ISBN finds Dachstein, and no unlock is recorded for the user.
        ProductDetails scanned = scan("978-3-99044-026-1");
        assertEquals("Dachstein", scanned.getTitle());

        ProductActivationResultActivity activity = open(scanned);
        CollapsingProfileBinding binding = CollapsingProfileBinding.bind(contentOf(activity));

        // Without ownership, the activation header is visible and the button that opens the
        // product stays hidden.
        assertEquals(View.VISIBLE, binding.headerSection.getRoot().getVisibility());
        assertEquals(View.GONE, binding.navigateToProductButton.getVisibility());
    }

    /**
     * The w360dp-h640dp qualifier fixes the screen size for this test only.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aProductTheUserHasIsRestoredByItsScanAndOpensWithItsTours() throws Exception {
        // The unlock is recorded on the server before the scan and the result screen, so the
        // ownership answer the screen receives is positive.
        ProductRoutes.Stub.recordUnlock(server, "anna@example.com", "5102");
        ProductActivationResultActivity result = open(scan("978-3-99044-510-5"));
        CollapsingProfileBinding binding = CollapsingProfileBinding.bind(contentOf(result));
        // The button appears only once the ownership answer has arrived, so it is polled.
        awaitTrue(() -> binding.navigateToProductButton.getVisibility() == View.VISIBLE);

        binding.navigateToProductButton.performClick();
        // The details Intent is read from the application's shadow and built into a new activity.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnlockedProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        UnlockedProductDetailsActivity activity = Robolectric.buildActivity(UnlockedProductDetailsActivity.class, details).setup().get();

        // The tours load after the screen opens, so the test waits for one tour name and then
        // checks that the group heading is shown too.
        awaitTrue(() -> showsText(contentOf(activity), "Zirbenweg"));
        assertTrue(showsText(contentOf(activity), "Tyrol hut tours"));
    }

    @Test
    public void aMapProductOpensItsMapScreen() throws Exception {
        MapDetailsBinding binding = mapScreen("978-3-99044-013-1");

        // The header's value text carries the scanned product's title.
        assertEquals("Karwendel", binding.headerSection.valueText.getText().toString());
        // The user hasn't got the map: the screen offers to unlock it.
        awaitTrue(() -> binding.unlockProductButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnlockedMapIsRegisteredAndDownloadedALockedOneIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // No unlock is recorded for this product, so switching on the favourite is refused with a
        // toast.
        MapDetailsBinding locked = mapScreen("978-3-99044-026-1");
        locked.favoriteSwitch.setChecked(true);
        awaitTrue(() -> "This product is not unlocked for your account.".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the progress indicator to hide ensures that the refused request has ended
        // before the next screen opens.
        awaitTrue(() -> !locked.progressIndicator.isShown());

        // Only after this record does product 4013 count as unlocked; the locked attempt above ran
        // without it.
        ProductRoutes.Stub.recordUnlock(server, "anna@example.com", "4013");
        mapScreen("978-3-99044-013-1").favoriteSwitch.setChecked(true);
        // An accepted switch starts the download service and also writes the area to the server's
        // mapareas.json, as the following assertions check.
        Intent download = nextStartedService();
        assertEquals(MapDownloadingService.class.getName(), download.getComponent().getClassName());
        assertTrue(Files.readString(server.dataDir().resolve("mapareas.json")).contains("Karwendel"));

        // Once the download ends, the product's map is stored as downloaded.
        Robolectric.buildService(MapDownloadingService.class, download).create().startCommand(0, 1);
        // A fresh Realm instance is opened and closed on each poll, so every check sees the latest
        // committed state.
        awaitTrue(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(OfflineMapDb.class).equalTo("productId", "4013").equalTo("downloaded", true).findFirst() != null;
            }
        });
    }

    /**
     * Finds the product by ISBN through the scan screen and lets the launcher open its details. It
     * then builds MapProductDetailsActivity from the Intent the launcher started and binds its
     * layout.
     */
    private static MapDetailsBinding mapScreen(String isbn) throws Exception {
        IntentLauncher.openProductDetails(host(), scan(isbn));
        return MapDetailsBinding.bind(contentOf(Robolectric.buildActivity(MapProductDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get()));
    }

    /** The product the scan screen finds for a typed ISBN. */
    static ProductDetails scan(String isbn) throws Exception {
        ScanProductActivity activity = Robolectric.buildActivity(ScanProductActivity.class).setup().get();
        ScanLayoutBinding.bind(contentOf(activity)).isbnStatus.setText(isbn);
        // This relies on the scan screen starting its result activity once the text is set.
        // nextStartedActivity from ProductJobs hands back that Intent.
        Intent result = nextStartedActivity();
        return result.getParcelableExtra("Scanned.Product.Key");
    }

    /**
     * Builds the result screen directly, with the product under the same key the scan screen uses,
     * so a test can open it for any product it holds.
     */
    static ProductActivationResultActivity open(ProductDetails product) {
        return Robolectric.buildActivity(ProductActivationResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivationResultActivity.class)
                        .putExtra("Scanned.Product.Key", product)).setup().get();
    }
}
