/*
 * Drives the scan screen under Robolectric against a fresh backend copy, with a logged-in user and
 * camera permission granted before each screen is built. One test gives the barcode view a
 * generated EAN-13 frame. It checks that the screen then starts the activation-result screen with
 * the found product and shows the code as a hyphenated ISBN. The other test types an ISBN the
 * backend has no product for and waits for the error layout.
 */
package eu.ixmero.kompass.view.activity.products;

import static eu.ixmero.kompass.view.activity.products.ProductJobs.awaitTrue;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.logIn;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.nextStartedActivity;
import static eu.ixmero.kompass.Screens.contentOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.binding.ScanLayoutBinding;
import app.product.ProductDetails;

import backend.BackendServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F3: scanning a product code (a camera frame) or typing its ISBN finds the product. */
@RunWith(RobolectricTestRunner.class)
public class ScanProductJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running server on the default port, and tearDown stops it so the
        // next test can start one on the same port.
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        // The permission has to be in place before buildActivity(...).setup() runs the scan
        // screen's lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aScannedBarcodeOpensItsProduct() throws Exception {
        ScanProductActivity activity = Robolectric.buildActivity(ScanProductActivity.class).setup().get();
        ScanLayoutBinding binding = ScanLayoutBinding.bind(contentOf(activity));

        // The test needs decodeFrame to report success for this single frame. The product lookup
        // that follows the decode is what starts the next activity.
        assertTrue(binding.barcodeView.decodeFrame(frameOf(BarcodeFormat.EAN_13, "9783990440131")));

        // The lookup's end shows up as the result screen being started, with the product under the
        // Scanned.Product.Key extra.
        Intent result = nextStartedActivity();
        assertEquals(ProductActivationResultActivity.class.getName(), result.getComponent().getClassName());
        ProductDetails product = result.getParcelableExtra("Scanned.Product.Key");
        assertEquals("Karwendel", product.getTitle());
        // The status field shows the decoded thirteen digits regrouped with hyphens: 9783990440131
        // becomes 978-3-99044-013-1.
        assertEquals("978-3-99044-013-1", binding.isbnStatus.getText().toString());
    }

    @Test
    public void aTypedIsbnWithoutProductIsReportedNotFound() throws Exception {
        ScanProductActivity activity = Robolectric.buildActivity(ScanProductActivity.class).setup().get();
        ScanLayoutBinding binding = ScanLayoutBinding.bind(contentOf(activity));

        // Setting the text alone starts the lookup; no button is pressed.
        binding.isbnStatus.setText("978-0-00000-000-0");

        // The lookup finishes later, so the test polls for the error layout instead of asserting
        // at once.
        awaitTrue(() -> binding.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.successLayout.getVisibility());
    }

    /** A camera frame showing the code. */
    private static Bitmap frameOf(BarcodeFormat format, String contents) throws Exception {
        // The bitmap below takes its size from the matrix, not from the requested 400 by 200.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 400, 200);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules become black and the rest white, giving a high-contrast frame.
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
