/*
 * Robolectric tests of the shop screens: the main screen's products tab, a category's products,
 * the unlock dialog of a locked product, an unlocked map's details screen, and a guide's GPX
 * download after recreation. setUp starts a fresh backend server for each test. Some tests change
 * its data (recording an unlock for anna or editing products.json) before logging in. Screens are
 * built from the intents the app starts, read with nextStartedActivity, or from hand-made intents.
 * Views are found by their text: rowShowing walks the view tree for a list row showing a text, and
 * eachControlHasAWord walks it to check that every shown clickable view or field carries a text,
 * hint or description.
 */
package eu.ixmero.kompass.view.activity.products;

import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.showsText;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.awaitTrue;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.logIn;
import static eu.ixmero.kompass.view.activity.products.ProductJobs.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailBinding;
import app.binding.DialogButtonsBinding;
import app.binding.ImageCardBinding;
import app.binding.TabbedContainerBinding;
import app.dialogs.UnlockProductDialog;
import app.util.OpenFinishedDownloadTest;

import backend.BackendServer;
import backend.ProductRoutes;

import eu.ixmero.kompass.model.db_models.UnlockedProductDb;
import eu.ixmero.kompass.view.activity.StartScreenActivity;

import io.realm.Realm;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import products.categories.LoggedOutCategoriesFragment;

/**
 * F1 the products tab of the main screen (its logged-out page for a guest), F2 a category's
 * products and F5 the locked product's dialog: the user has none of the products, so each is locked;
 * F6 the screen of a map that a test records as the user's.
 */
@RunWith(RobolectricTestRunner.class)
// Tall enough for both maps of a category.
@Config(qualifiers = "w360dp-h1000dp")
public class ProductsTabJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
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
    public void theProductsTabListsTheCategoriesAndACategoryOpensItsProducts() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        // productsTab selects the tab at index 3; the await gives the categories time to load from
        // the server.
        StartScreenActivity main = productsTab();
        awaitTrue(() -> showsText(contentOf(main), "Hiking guides"));

        // The click starts the products activity. Its intent is checked by class name, then used
        // to build the screen so the screen gets the category extras.
        rowShowing(contentOf(main), "Hiking maps").performClick();
        Intent products = nextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, products).setup().get();

        awaitTrue(() -> showsText(contentOf(activity), "Karwendel") && showsText(contentOf(activity), "Dachstein"));
        // Only the category's products: the guide belongs to the other one.
        assertFalse(showsText(contentOf(activity), "Tyrol hut tours"));
    }

    @Test
    public void aLoggedOutUserGetsTheShopsCategoriesOnTheLoggedOutPage() throws Exception {
        // There is no logIn here, so the tab shows its logged-out page, which also loads the
        // categories.
        StartScreenActivity main = productsTab();
        // loggedOutPage has already waited for the page's view, so requireView does not fail here.
        View page = loggedOutPage(main).requireView();

        awaitTrue(() -> showsText(page, "Hiking maps") && showsText(page, "Hiking guides"));
    }

    @Test
    public void aLockedProductOffersTheScanAndTheShop() throws Exception {
        logIn("anna@example.com", "wanderlust1");
        // The intent is built by hand with the category id, title and a product count of 2.
        ProductsActivity activity = productsScreen("hiking-maps", "Hiking maps", 2).get();
        awaitTrue(() -> showsText(contentOf(activity), "Karwendel"));

        // The lock button opens the unlock dialog as a child of one of the pager's pages;
        // unlockDialog searches the pages until one holds it with a view.
        ImageCardBinding.bind(rowShowing(contentOf(activity), "Karwendel")).lockedProductButton.performClick();
        awaitTrue(() -> unlockDialog(activity) != null);
        DialogButtonsBinding dialog = DialogButtonsBinding.bind(unlockDialog(activity).requireView());

        // Registers a browser for this exact view intent so the package manager can resolve the
        // shop link. The shop button's started intent is then compared by its data.
        Intent shop = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/maps/k013"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(shop, browser);
        dialog.buyProductButton.performClick();
        assertEquals("https://shop.example/maps/k013", nextStartedActivity().getDataString());
        // The dialog's negative button leads to the scan screen, checked by the next started
        // activity's class.
        dialog.negativeButton.performClick();
        assertEquals(ScanProductActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnlockedMapsScreenOffersNoUnlockAndEachControlSaysWhatItDoes() throws Exception {
        // The unlock is recorded on the server before logIn, so the list fetched afterwards treats
        // product 4013 as unlocked.
        ProductRoutes.Stub.recordUnlock(server, "anna@example.com", "4013");
        logIn("anna@example.com", "wanderlust1");
        ProductsActivity activity = productsScreen("hiking-maps", "Hiking maps", 2).get();
        awaitTrue(() -> showsText(contentOf(activity), "Karwendel"));
        // The list stores the user's unlocked products in the background; the user opens one after that.
        awaitTrue(() -> {
            // try-with-resources closes the Realm instance opened on each poll.
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(UnlockedProductDb.class).equalTo("productId", "4013").findFirst() != null;
            }
        });

        // On an unlocked card, tapping the bottom area opens the details screen instead of the
        // unlock dialog.
        ImageCardBinding.bind(rowShowing(contentOf(activity), "Karwendel")).bottomLayout.performClick();
        Intent details = nextStartedActivity();
        assertEquals(UnlockedProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        View screen = contentOf(Robolectric.buildActivity(UnlockedProductDetailsActivity.class, details).setup().get());
        DetailBinding binding = DetailBinding.bind(screen);
        // Waits for the trail name and for the loading and error layout to be hidden, so the
        // checks below see the loaded screen.
        awaitTrue(() -> showsText(screen, "Nordkette Panorama Trail") && !binding.loadingAndErrorLayout.isShown());

        assertFalse(showsText(screen, "Unlock this product"));
        // The product's tours on the map: offered to whom the product is unlocked (the screen shows
        // the button in a second step after the list is revealed).
        awaitTrue(() -> binding.showToursProductButton.isShown());
        assertTrue(eachControlHasAWord(screen));
    }

    @Test
    @Config(shadows = OpenFinishedDownloadTest.DownloadProvider.class)
    public void aGpxDownloadFinishingAfterTheScreenIsRecreatedMarksItsProduct() throws Exception {
        // The guide's trail pack, downloaded before: only then does its row offer the download.
        Path catalogue = server.dataDir().resolve("products.json");
        // String.replace changes every match, but the match includes the guides' shop link prefix,
        // so only guide entries with an empty GPX URL get the zip URL and a downloadStatus of 2.
        // If the file's text differs, even in the newline or spaces, it is left unchanged.
        Files.writeString(catalogue, Files.readString(catalogue).replace("\"gpxDownloadUrl\": \"\",\n    \"shopLink\": \"https://shop.example/guides/",
                "\"gpxDownloadUrl\": \"https://shop.example/wf5102.zip\", \"downloadStatus\": 2,\n    \"shopLink\": \"https://shop.example/guides/"));
        // Product 5102, the guide whose row offers the download, is unlocked for anna.
        ProductRoutes.Stub.recordUnlock(server, "anna@example.com", "5102");
        logIn("anna@example.com", "wanderlust1");
        // Rotated: the pager shows the page it restored.
        ProductsActivity activity = productsScreen("hiking-guides", "Hiking guides", 1).recreate().get();
        awaitTrue(() -> showsText(contentOf(activity), "Tyrol hut tours"));

        ImageCardBinding.bind(rowShowing(contentOf(activity), "Tyrol hut tours")).downloadProductButton.performClick();
        // The loading button shows straight after the tap, before the download finishes.
        assertTrue(ImageCardBinding.bind(rowShowing(contentOf(activity), "Tyrol hut tours")).loadingDownloadProductButton.isShown());
        // The query has no filter, so the first row is taken as the download the tap just started;
        // its id is handed to finishDownload.
        Cursor download = activity.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        download.moveToFirst();
        OpenFinishedDownloadTest.finishDownload(activity, download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID)));

        // The loading button hiding again is the sign that the recreated screen handled the
        // finished download.
        awaitTrue(() -> !ImageCardBinding.bind(rowShowing(contentOf(activity), "Tyrol hut tours")).loadingDownloadProductButton.isShown());
    }

    private static ActivityController<ProductsActivity> productsScreen(String categoryId, String title, int productsNumber) {
        // The category travels as one extra under "CategoryDetails.Key"; the last constructor
        // argument is null.
        return Robolectric.buildActivity(ProductsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class)
                .putExtra("CategoryDetails.Key", new ProductsActivity.CategoryDetails(categoryId, title, productsNumber, null))).setup();
    }

    private static StartScreenActivity productsTab() {
        StartScreenActivity main = Robolectric.buildActivity(StartScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class)).setup().get();
        // Index 3 is the fourth tab, the products tab; selecting it makes the pager show that
        // page.
        TabbedContainerBinding.bind(contentOf(main)).startScreenTabLayout.getTabAt(3).select();
        return main;
    }

    private static Fragment loggedOutPage(StartScreenActivity main) throws InterruptedException {
        // A one-element array, so the lambda can store the page it finds.
        Fragment[] page = {null};
        awaitTrue(() -> {
            // The tab's pager keeps its pages in the activity's fragment manager.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Keeps the last LoggedOutCategoriesFragment that has a view; fragments that don't
                // match leave page[0] as it was.
                page[0] = fragment instanceof LoggedOutCategoriesFragment && fragment.getView() != null ? fragment : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static UnlockProductDialog unlockDialog(ProductsActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The dialog is a child of one of the pages rather than of the activity, so each
            // page's child manager is searched; a dialog without a view yet counts as absent.
            Fragment dialog = page.getChildFragmentManager().findFragmentByTag("Unlock.Product.Fragment.Tag");
            if (dialog != null && dialog.getView() != null) {
                return (UnlockProductDialog) dialog;
            }
        }
        return null;
    }

    /** Whether each control shown in the view (a field, or a view a tap acts on) has a text, a hint or a description, on it or inside it. */
    private static boolean eachControlHasAWord(View view) {
        // A control is a shown view with a height above zero that has a click listener or is an
        // EditText. Other views are not checked themselves, but their children are still visited.
        boolean control = view.isShown() && view.getHeight() > 0 && (view.hasOnClickListeners() || view instanceof EditText);
        if (control && !hasAWord(view)) {
            return false;
        }
        // The instanceof test is part of the loop condition, so for a plain view the loop runs
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!eachControlHasAWord(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasAWord(View view) {
        // Because && binds tighter than ||, a word is a non-empty content description, or a
        // TextView whose text or hint is not empty.
        boolean word = !TextUtils.isEmpty(view.getContentDescription()) || view instanceof TextView
                && !(TextUtils.isEmpty(((TextView) view).getText()) && TextUtils.isEmpty(((TextView) view).getHint()));
        // Searches children only until one has a word, so a button holding a labelled TextView
        // counts.
        for (int i = 0; !word && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            word = hasAWord(((ViewGroup) view).getChildAt(i));
        }
        // The view itself must be shown; a word found in a hidden view does not count.
        return view.isShown() && word;
    }

    /** The row of a list that shows this text. */
    private static View rowShowing(View view, String text) {
        // Children are searched before the view itself, so the deepest matching row is returned,
        // for example a row of a nested list inside an outer row.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowShowing(group.getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // A view counts as a row only when its parent is a RecyclerView and it shows the text;
        // otherwise null is returned and the search continues in the caller.
        return view.getParent() instanceof RecyclerView && showsText(view, text) ? view : null;
    }
}
