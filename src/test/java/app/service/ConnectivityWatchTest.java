/*
 * Checks one scenario across two live screens with the backend running. A signed-in user has a
 * finished tour that isn't uploaded; a login screen and the main screen are created, and the
 * network is then switched off and back on through Robolectric's connectivity and Wi-Fi shadows.
 * After each switch the test reads both screens' offline banners and the next service the
 * application was asked to start. Offline must show both banners and start nothing; back on Wi-Fi
 * must hide them and start the upload service with its upload action.
 */
package app.service;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import app.binding.FormBinding2;
import app.binding.TabbedContainerBinding;
import app.profile.StartScreenFragment;

import backend.BackendServer;

import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.view.activity.StartScreenActivity;
import eu.ixmero.kompass.view.activity.account.LoginActivity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * X1: a connectivity change reaches the receiver that the screens register; the offline banner of a
 * screen and of the main screen (set by its start screen tab) follows the network, and back on
 * Wi-Fi the signed-in user's finished tours are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityWatchTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBannerFollowsTheNetworkAndWifiStartsThePendingUpload() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        // Stored before the screens are built, so the tour is already waiting when the network
        // comes back.
        storeFinishedTour();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View banner = FormBinding2.bind(contentOf(screen)).toolbarActions.internetConnectionLayout;
        StartScreenActivity main = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        TabbedContainerBinding tabs = TabbedContainerBinding.bind(contentOf(main));
        // The main banner is driven by StartScreenFragment, so tab 1 is selected and the test
        // waits until that fragment is resumed before reading it.
        tabs.startScreenTabLayout.getTabAt(1).select();
        awaitTrue(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof StartScreenFragment && fragment.isResumed()));
        View mainBanner = tabs.headerInclude.internetConnectionLayout;
        // Records the starting state, so the later VISIBLE shows a change and not a default.
        assertEquals(View.GONE, mainBanner.getVisibility());

        setNetwork(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, mainBanner.getVisibility());
        // Nothing is started while offline, which also leaves the queue empty, so the
        // getNextStartedService call below reads the upload.
        assertNull(app().getNextStartedService());

        setNetwork(true);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, mainBanner.getVisibility());
        Intent upload = app().getNextStartedService();
        assertEquals("eu.ixmero.kompass.services.EvlaRixService", upload.getComponent().getClassName());
        assertEquals("start_tour_upload", upload.getAction());
    }

    /** Switches the network (Wi-Fi) on or off and broadcasts the change as the system does. */
    private static void setNetwork(boolean connected) {
        Application context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The active network is reported as Wi-Fi (TYPE_WIFI, subtype 0, available), connected or
        // disconnected in both its detailed and its coarse state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // WifiManager is brought into the matching state: enabled with a completed supplicant when
        // connected, disabled and disconnected otherwise.
        WifiManager wifi = context.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(connected);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(info);
        // The receiver runs on the main looper, so it is idled after the broadcast; that way the
        // receiver and the view updates it posts have run before the caller asserts.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tour the user recorded and saved, not uploaded yet. */
    private static void storeFinishedTour() {
        Realm realm = Realm.getDefaultInstance();
        // Takes the first stored user, which after the login is the signed-in one.
        String userId = realm.where(UserDb.class).findFirst().getId();
        TourDb tour = new TourDb();
        tour.setKey("tour-1");
        tour.setUserId(userId);
        tour.setCompleted(true);
        tour.setSaved(true);
        tour.setUploaded(false);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(tour));
        // The helper opened this Realm instance, so it closes it here.
        realm.close();
    }

    /**
     * The application's shadow records the services started through it.
     */
    private static org.robolectric.shadows.ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
