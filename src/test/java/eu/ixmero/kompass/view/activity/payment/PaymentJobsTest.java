/*
 * Runs the payment flows against a local backend that setUp starts fresh for each test.
 * Main-thread work only moves forward when this class's own idle and awaitTrue advance the looper
 * clock. Three flows drive screens: the plan list refuses a purchase with a toast and writes no
 * receipt, and a guest's tap shows a log-in gate whose button starts the login screen. The other
 * two drive app objects from a Dagger component, reached by reflection. A stored purchase is sent
 * by PurchaseSyncTask into receipts.json and is then no longer unsent. A store history seeded in
 * the billing stub arrives as a PurchasesUpdatedEvent on the EventBus.
 */
package eu.ixmero.kompass.view.activity.payment;

import static eu.ixmero.kompass.Screens.contentOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.billing.BillingManager;
import app.binding.ActionPanelBinding2;
import app.binding.FormBinding2;
import app.binding.RecyclerScreenBinding;
import app.component.DaggerKompassComponent;
import app.dialogs.PurchaseOptionsDialog;
import app.repository.UserRepository;
import app.events.PurchasesUpdatedEvent;
import app.usecase.PurchaseSyncTask;

import backend.BackendServer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import eu.ixmero.kompass.view.activity.account.LoginActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * G1 subscription, G2 the log-in gate before buying, G3 restoring purchases (up to the event the
 * profile receives) and the sync of purchases not yet sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Recreated in setUp for every test, so receipts.json starts absent in each one.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        // The pages' "next" arrow bounces for ever: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
        // The paused flag is static state in ShadowChoreographer, so it is reset here and doesn't
        // carry into other tests.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theSubscriptionScreenListsThePlansAndAPurchaseEndsUnpaid() throws Exception {
        logIn();
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        RecyclerScreenBinding binding = RecyclerScreenBinding.bind(contentOf(activity));

        // All three plans must be visible before a purchase is tried, so the click below acts on a
        // loaded screen.
        awaitTrue(() -> binding.emptyStateSection.tvOneMonthPaymentOption.getVisibility() == View.VISIBLE
                && binding.emptyStateSection.tvOneYearPaymentOption.getVisibility() == View.VISIBLE
                && binding.emptyStateSection.tvThreeMonthPaymentOption.getVisibility() == View.VISIBLE);
        // No signing key ships, and a setting of the key's name doesn't make one.
        System.setProperty("SIGNING_KEY_PLACEHOLDER", "anything");
        // try/finally clears the property even if a click throws, because system properties live
        // for the whole JVM and would reach other tests.
        try {
            binding.headerLayout.performClick();
            binding.emptyStateSection.oneMonthLayout.performClick();
            // Runs the work the clicks posted, including the toast that is read below.
            idle();
        } finally {
            System.clearProperty("SIGNING_KEY_PLACEHOLDER");
        }

        // So the plan is refused before the store is asked.
        assertEquals(activity.getString(eu.ixmero.kompass.R.string.purchase_failed_error), ShadowToast.getTextOfLatestToast());
        // The missing receipts file shows that nothing was sent to the server.
        assertFalse(Files.exists(server.dataDir().resolve("receipts.json")));
    }

    @Test
    public void aLoggedOutUserGetsTheLogInGateBeforeBuying() throws Exception {
        // No logIn call here, so the screen opens for a guest.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        RecyclerScreenBinding.bind(contentOf(activity)).headerLayout.performClick();
        idle();

        // The gate is found by its tag in the activity's fragment manager; the idle() above ran
        // the transaction that adds it.
        PurchaseOptionsDialog gate = (PurchaseOptionsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("Login.Required.Fragment.Tag");
        ActionPanelBinding2.bind(gate.requireView()).secondaryButton.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false when absent, so this fails if the login screen is started
        // without it.
        assertTrue(next.getBooleanExtra("login_required", false));
    }

    @Test
    public void anUnsentPurchaseIsSentAsAReceiptAndThenDropped() throws Exception {
        logIn();
        // The component is built directly on the test application; its getters are reached through
        // call(), which also works when they are not public.
        DaggerKompassComponent component = (DaggerKompassComponent) DaggerKompassComponent.builder().application(app()).build();
        UserRepository users = (UserRepository) call(component, "getUserRepository");
        // A one-element array lets the callbacks record something; either a result or an error
        // ends the wait below.
        Object[] saved = {null};
        users.savePurchase("kompasspro3", "purchase-token-1").subscribe(result -> saved[0] = result, error -> saved[0] = error);
        awaitTrue(() -> saved[0] != null);

        ((PurchaseSyncTask) call(component, "getPurchaseSyncTask")).retryPurchase(true);

        Path receipts = server.dataDir().resolve("receipts.json");
        awaitTrue(() -> Files.exists(receipts));
        assertTrue(Files.readString(receipts).contains("purchase-token-1"));
        // The store answers only while purchases are left unsent.
        boolean[] unsent = {true};
        // The flag is cleared before each query, and a success callback sets it again, so the wait
        // ends only when a query gives no result; an error also counts as none left. The flag is
        // read right after subscribe, so only callbacks delivered during subscribe are counted.
        awaitTrue(() -> {
            unsent[0] = false;
            users.getUnSendPurchases().subscribe(result -> unsent[0] = true, error -> { });
            return !unsent[0];
        });
    }

    @Test
    public void restoringPurchasesReportsTheStoresPurchaseHistory() throws Exception {
        // Seeds the billing stub's purchase history with one purchase, given as its JSON and a
        // signature.
        BillingClient.Stub.setPurchases(new Purchase("{\"productId\": \"kompasspro12\", \"purchaseToken\": \"history-token\"}", "signature"));
        PurchaseEvents subscriber = new PurchaseEvents();
        List<PurchasesUpdatedEvent> events = subscriber.events;
        // Registered before connect, so an event posted while connecting is not missed.
        EventBus.getDefault().register(subscriber);
        try {
            DaggerKompassComponent component = (DaggerKompassComponent) DaggerKompassComponent.builder().application(app()).build();
            ((BillingManager) call(component, "getBillingManager")).connect();

            awaitTrue(() -> !events.isEmpty());
            // Only the first purchase of the first event is checked.
            assertEquals("history-token", events.get(0).getPurchases().get(0).getPurchaseToken());
        } finally {
            EventBus.getDefault().unregister(subscriber);
            // Called with no purchases, this puts the stub back to an empty history after the
            // seeding above.
            BillingClient.Stub.setPurchases();
        }
    }

    /** Receives the purchase events the app posts on its bus. */
    public static class PurchaseEvents {
        final List<PurchasesUpdatedEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PurchasesUpdatedEvent event) {
            events.add(event);
        }
    }

    /**
     * Calls a no-argument method by name. getDeclaredMethod sees only methods declared on the
     * runtime class itself, not inherited ones, and setAccessible lets non-public methods be
     * called.
     */
    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /**
     * Logs in through the real login form, then takes the Intent that follows from the queue, so
     * later getNextStartedActivity calls see only Intents started after the login.
     */
    private static void logIn() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FormBinding2 form = FormBinding2.bind(contentOf(activity));
        form.emailInput.setText("anna@example.com");
        form.passwordInput.setText("wanderlust1");
        form.saveButton.performClick();
        awaitTrue(() -> shadowOf(app()).getNextStartedActivity() != null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Moves the paused looper clock on by 500 ms and runs every task that falls due; with the
        // Choreographer paused, this is also what lets frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Polls up to 150 times, each time moving the looper 500 ms on and then sleeping 50 ms of real
     * time for background threads. That adds up to about 7.5 s of wall time and 75 s of looper
     * time. A final check then fails with "timed out".
     */
    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
