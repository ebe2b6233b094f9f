/*
 * Opens the main screen after a log-in against a local backend, switches to its second tab and
 * keeps that tab's view in a field. From there the tests check the server's sections, the place
 * search and a trail's tour. Two helpers walk the view tree: find searches depth first for a view
 * by type and, optionally, exact text, and clickable climbs from that view to the one that handles
 * clicks. Tests wait for the text they need first, because the sections load from the server after
 * the tab shows.
 */
package eu.ixmero.kompass.view.activity;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.showsText;
import static eu.ixmero.kompass.Screens.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.binding.TabbedContainerBinding;
import app.binding2.FilterToursResultFragment;
import app.profile.StartScreenFragment;

import backend.BackendServer;

import eu.ixmero.kompass.view.activity.tours.TourDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start screen, tab 1 of the main screen after a log-in: its sections from the server (B1), a
 * place search that opens the tour map there (B2), a trail's tour opening its details (B4). A tall
 * screen lays out every section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class StartScreenTabJobsTest {

    private BackendServer server;
    private StartScreenActivity activity;
    private TabLayout tabs;
    private View startScreen;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        logIn("anna@example.com", "wanderlust1");
        activity = Robolectric.buildActivity(StartScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class)).setup().get();
        tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        // Index 1 is the start screen; the search test later expects the selection to move to
        // index 2.
        tabs.getTabAt(1).select();
        // The lambda also stores the view in startScreen, and a known section title showing means
        // the server's data has arrived.
        awaitTrue(() -> (startScreen = shownView(StartScreenFragment.class)) != null
                && showsText(startScreen, "Hiking trails near you"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStartScreenShowsItsSectionsFromTheServer() throws Exception {
        // Each title is awaited on its own, as the sections may arrive at different times.
        for (String text : new String[] {"Maintenance", "New hiking season", "Bike trails near you", "Tyrol",
                "Around Innsbruck"}) {
            awaitTrue(() -> showsText(startScreen, text));
        }
    }

    @Test
    public void aPlaceFoundOpensTheTourMapThere() throws Exception {
        // With a null text, find returns the first EditText in the tree.
        EditText search = find(startScreen, EditText.class, null);
        search.setText("Innsbr");
        // find compares the whole text, so a suggestion reading exactly "Innsbruck" must appear;
        // the typed prefix alone does not match.
        awaitTrue(() -> find(startScreen, TextView.class, "Innsbruck") != null);
        // The suggestion's text view need not take clicks itself, so the click goes to its nearest
        // parent with a listener.
        clickable(find(startScreen, TextView.class, "Innsbruck")).performClick();
        awaitTrue(() -> shownView(FilterToursResultFragment.class) != null);
        // The found place switches the main screen to tab index 2.
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void aTrailsTourOpensItsDetails() throws Exception {
        awaitTrue(() -> showsText(startScreen, "Arzler Alm"));
        clickable(find(startScreen, TextView.class, "Arzler Alm")).performClick();
        // The click starts TourDetailsActivity, checked by class name, and the tour id travels in
        // a Parcelable extra.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TourDetailsActivity.class.getName(), details.getComponent().getClassName());
        TourDetailsActivity.TourModelNavigationObject tour = details.getParcelableExtra(TourDetailsActivity.TOUR_DETAILS_KEY);
        assertEquals("t-1006", tour.getId());
    }

    private View shownView(Class<? extends Fragment> type) {
        Fragment fragment = shownFragment(activity, type);
        // Null while the fragment is not shown, which keeps the awaitTrue conditions false.
        return fragment == null ? null : fragment.getView();
    }

    /** The first view of this type (with this text, unless null) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A non-null text needs a type that is a TextView, since the view is cast to TextView to
        // read it.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        // Climbs through the parents until one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
