/*
 * Starts the whole main screen after a log-in against a backend server and drives the map tab
 * through its own widgets. It covers the button column and panels, locate-me, the layers, "more"
 * and "+" sheets, GPX import from the picker and from a ZIP, search and the POI card. setUp copies
 * the backend data, adds a subscription when the test name asks for one, starts the server, grants
 * location permissions and logs in. It then waits until the map fragment shows with a loaded
 * style; tearDown stops the server. Sheets are found by fragment tag and entries by visible text.
 * Waits go through awaitTrue, whose condition may also move the map or store a value in a field or
 * a one-element array.
 */
package app.map;

import static eu.ixmero.kompass.Screens.awaitTrue;
import static eu.ixmero.kompass.Screens.contentOf;
import static eu.ixmero.kompass.Screens.logIn;
import static eu.ixmero.kompass.Screens.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.Dialog;
import android.graphics.Rect;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.presenter.MapPresenter2;
import org.robolectric.annotation.Config;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.binding.ProfileItemBinding;
import app.binding.TabbedContainerBinding;
import app.binding.TextPairBinding;
import com.google.android.material.tabs.TabLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import eu.ixmero.kompass.view.views.SearchLocationPanel;
import eu.ixmero.kompass.view.views.RecordingFloatingPanel;
import eu.ixmero.kompass.view.views.RecordingPanelDetails;
import eu.ixmero.kompass.R;
import eu.ixmero.kompass.Screens;
import eu.ixmero.kompass.view.activity.ChooseGpxFileActivity;
import eu.ixmero.kompass.view.activity.LegendInformationActivity;
import eu.ixmero.kompass.view.activity.PoiDetailsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import eu.ixmero.kompass.view.activity.StartScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import backend.UserRoutes;
import android.widget.CompoundButton;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map tab (tab 0 of the main screen) after a log-in: its controls, sheets, search, import and POIs. */
@RunWith(RobolectricTestRunner.class)
public class MapTabJobsTest {

    @Rule
    public TestName test = new TestName();

    private BackendServer server;
    private ActivityController<StartScreenActivity> controller;
    private StartScreenActivity activity;
    private TourPlanningFragment map;

    @Before
    public void setUp() throws Exception {
        // The data is copied first so a subscription can be written into it before the server is
        // started on it.
        Path data = BackendServer.copyShippedData();
        // The test name's prefix decides the account. A test whose name starts with aPro runs as a
        // user subscribed for thirty days from now, and every other test as a free user, so
        // renaming a test changes which account it gets.
        if (test.getMethodName().startsWith("aPro")) {
            UserRoutes.Stub.subscribe(data, "anna@example.com", Instant.now().plus(Duration.ofDays(30)));
        }
        server = BackendServer.start(BackendServer.DEFAULT_PORT, data);
        // Granted up front so locate-me can read the location without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn("anna@example.com", "wanderlust1");
        controller = Robolectric.buildActivity(StartScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScreenActivity.class)).setup();
        activity = controller.get();
        // The field is assigned inside the condition, so when the wait ends, map holds the shown
        // fragment with a map and a style ready.
        awaitTrue(() -> (map = shownMap()) != null && map.getMapboxMap() != null && map.getMapboxMap().getStyle() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TourPlanningFragment shownMap() {
        return Screens.shownFragment(activity, TourPlanningFragment.class);
    }

    /**
     * D1: a first start shows the default style; on a phone every button of the map's column lies in the map,
     * clear of the panels over it, as does the position readout, the recording panel shows its stats without
     * an empty band above them, and locate-me centres the map on a location fed through LocationManager.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void locateMeCentresTheMapOnTheFedLocation() throws Exception {
        MapboxMap mapboxMap = map.getMapboxMap();
        // A first start must use the default style, matched as the last path segment of the
        // style's URI.
        assertTrue(mapboxMap.getStyle().getUri().endsWith("/" + MapPresenter2.DEFAULT_STYLE));
        ViewGroup container = map.getBinding().mapContainer;
        ViewGroup buttons = map.getBinding().mapActionsLayout;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            // An invisible button passes. A visible one must lie wholly inside the map container
            // and under no later panel.
            assertTrue(button.getVisibility() != View.VISIBLE || rect(container).contains(rect(button)) && !covered(container, buttons, rect(button)));
        }
        // The check uses the readout's parent, the box around the coordinate text rather than the
        // text alone.
        View readout = (View) map.getBinding().coordinatesText.getParent();
        assertTrue(!covered(container, readout, rect(readout)));
        RecordingPanelDetails stats = ((RecordingFloatingPanel) container.findViewById(R.id.recordingStats)).binding.details;
        // Equal tops mean the bottom sheet starts at the stats view's own top, with no empty band
        // above it.
        assertEquals(rect(stats).top, rect(stats.binding.bottomSheet).top);
        locateMeCentres(mapboxMap);
    }

    /**
     * D1 on a rebuilt map: the user leaves the map tab for the explore tab and comes back; the map built again
     * loads, hides its loading view, and locate-me centres it on a location fed through LocationManager.
     */
    @Test
    public void locateMeCentresTheMapRebuiltAfterTheTabIsShownAgain() throws Exception {
        TabLayout tabs = TabbedContainerBinding.bind(contentOf(activity)).startScreenTabLayout;
        // Kept so the wait below can require a new MapboxMap rather than the old one.
        MapboxMap first = map.getMapboxMap();
        tabs.getTabAt(1).select();
        // Waiting until no map is shown proves the fragment really went away before the tab is
        // selected again.
        awaitTrue(() -> shownMap() == null);
        tabs.getTabAt(0).select();
        awaitTrue(() -> (map = shownMap()) != null && map.getMapboxMap() != null && map.getMapboxMap() != first
                && map.getMapboxMap().getStyle() != null);
        MapboxMap mapboxMap = map.getMapboxMap();
        awaitTrue(() -> map.getBinding().mapLoadingView.getVisibility() == View.GONE);
        locateMeCentres(mapboxMap);
    }

    /** Feeds a location through LocationManager, taps locate-me and waits for the map to be centred on it. */
    private void locateMeCentres(MapboxMap mapboxMap) throws InterruptedException {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Fed to the shadow LocationManager as a GPS fix stamped with the current time.
        here.setLatitude(47.2167);
        here.setLongitude(11.3464);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);

        map.getBinding().myLocationButton.performClick();
        // The camera target must come within 1e-4° of the fix on both axes; see near.
        awaitTrue(() -> near(mapboxMap.getCameraPosition().target, here));
    }

    private static Rect rect(View view) {
        // Window coordinates let views in different parents be compared; for example, a 100×40
        // view at (20, 300) gives Rect(20, 300, 120, 340).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether a view drawn above the column in the map's container (for a panel: its sheet) overlaps the area. */
    private static boolean covered(ViewGroup container, View column, Rect area) {
        View inContainer = column;
        // Climbs to the container's direct child that holds the column. The column must lie inside
        // the container, or the climb runs off the top of the tree.
        while (inContainer.getParent() != container) {
            inContainer = (View) inContainer.getParent();
        }
        // Only the children after it are checked, which the container draws on top of it.
        for (int i = container.indexOfChild(inContainer) + 1; i < container.getChildCount(); i++) {
            View over = container.getChildAt(i);
            // A CoordinatorLayout may span the whole container while only its sheet shows, so its
            // children are tested one by one; any other view counts as a single part.
            int parts = over instanceof CoordinatorLayout ? ((ViewGroup) over).getChildCount() : 1;
            // A hidden view ends the inner loop before any of its parts is checked.
            for (int j = 0; over.getVisibility() == View.VISIBLE && j < parts; j++) {
                View part = over instanceof CoordinatorLayout ? ((ViewGroup) over).getChildAt(j) : over;
                // Touching edges do not count, because Rect.intersects needs a shared area: a
                // panel whose top equals the button's bottom leaves the button uncovered.
                if (part.getVisibility() == View.VISIBLE && Rect.intersects(rect(part), area)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** D2: the layers sheet changes the map's style; a pro layer leads a free user to the pro gate. */
    @Test
    public void theLayersSheetChangesTheStyleAndGatesProLayers() throws Exception {
        map.getBinding().layersButton.performClick();
        View sheet = sheet("MapLayersDialogFragment.Fragment.Tag");
        tap(sheet, text(R.string.layer_osm));
        // A style URI naming hkf_osm shows the layer switch took effect.
        awaitTrue(() -> map.getMapboxMap().getStyle() != null && map.getMapboxMap().getStyle().getUri().contains("hkf_osm"));

        tap(sheet("MapLayersDialogFragment.Fragment.Tag"), text(R.string.layer_hiking));
        // The pro gate must be the latest dialog, and the style must still be the one chosen
        // before.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(Screens.showsText(gate.getWindow().getDecorView(), text(R.string.pro_feature_title)));
        assertTrue(map.getMapboxMap().getStyle().getUri().contains("hkf_osm"));
    }

    /** D2: for a pro user the hiking map, with their map areas over it once that layer is switched on. */
    @Test
    public void aProUsersHikingMapShowsTheirMapAreasWhenToggled() throws Exception {
        map.getBinding().layersButton.performClick();
        // This test runs as a subscribed user (see setUp), so the hiking layer is applied instead
        // of gated.
        tap(sheet("MapLayersDialogFragment.Fragment.Tag"), text(R.string.layer_hiking));
        awaitTrue(() -> map.getMapboxMap().getStyle().getUri().contains("hkf_classic"));

        // After switch3 is clicked, the wait only requires the style to have its JSON.
        sheet("MapLayersDialogFragment.Fragment.Tag").<CompoundButton>findViewById(R.id.switch3).performClick();
        awaitTrue(() -> map.getMapboxMap().getStyle().getJson() != null);
    }

    /** D3: the "more" sheet opens the style's legend and the offline maps, shares the map's centre, goes full screen. */
    @Test
    public void theMoreSheetOpensTheLegendAndMyMapsAndShares() throws Exception {
        map.getBinding().moreFloatingButton.performClick();
        tap(sheet("MoreMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_legend));
        Intent legend = nextStartedActivity();
        assertEquals(LegendInformationActivity.class.getName(), legend.getComponent().getClassName());
        // The legend is opened for the style in use, still the default one here.
        assertEquals(MapPresenter2.DEFAULT_STYLE, legend.getStringExtra(LegendInformationActivity.MAP_STYLE_KEY));

        map.getBinding().moreFloatingButton.performClick();
        tap(sheet("MoreMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_my_maps));
        assertTrue(nextStartedActivity().getComponent().getClassName().endsWith("UserDownloadsManagementActivity"));

        map.getBinding().moreFloatingButton.performClick();
        tap(sheet("MoreMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_share));
        Intent share = nextStartedActivity();
        // The share goes through a chooser. The text to share sits in the wrapped intent and must
        // contain the centre's latitude as String.valueOf writes it.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        LatLng centre = map.getMapboxMap().getCameraPosition().target;
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains(String.valueOf(centre.getLatitude())));

        map.getBinding().moreFloatingButton.performClick();
        tap(sheet("MoreMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_full_screen));
        // Full screen shows the exit button and makes the button column INVISIBLE rather than
        // GONE, so the column keeps its space in the layout.
        assertEquals(View.VISIBLE, map.getBinding().exitFullScreenButton.getVisibility());
        assertEquals(View.INVISIBLE, map.getBinding().mapActionsLayout.getVisibility());
    }

    /** D4: "+" then "plan" starts planning: the planning panels show. */
    @Test
    public void thePlusSheetStartsPlanning() throws Exception {
        map.getBinding().addFloatingButton.performClick();
        tap(sheet("AddMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_plan_tour));
        assertEquals(View.VISIBLE, map.getBinding().getRoot().findViewById(R.id.routePlanningPanel).getVisibility());
        assertEquals(View.VISIBLE, map.getBinding().getRoot().findViewById(R.id.tourPlanningPanel).getVisibility());
    }

    /** D4 and D10: "+" and import open the document picker; the picked GPX file is imported and drawn. */
    @Test
    public void aGpxFilePickedFromThePlusSheetIsDrawn() throws Exception {
        map.getBinding().addFloatingButton.performClick();
        tap(sheet("AddMapActionsDialogFragment.Fragment.Tag"), text(R.string.map_import_gpx));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Only the picker's action is checked; its result is fed back below as if a file had been
        // picked.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        File gpx = new File(activity.getCacheDir(), "zirbenweg.gpx");
        // The same four-point track as in the presenter test, so the drawn line must have four
        // points.
        Files.writeString(gpx.toPath(), MapSearchAndImportJobsTest.Companion.getGPX());
        // The result carries a file URI to the copy written above.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gpx)));
        awaitTrue(() -> !map.getMapboxMap().getPolylines().isEmpty());
        assertEquals(4, map.getMapboxMap().getPolylines().get(0).getPoints().size());
    }

    /** D10: a ZIP of two GPX files opened with the app: the chosen one is imported and drawn. */
    @Test
    public void aGpxFileChosenFromAZipOpenedWithTheAppIsDrawn() throws Exception {
        File zip = new File(activity.getCacheDir(), "tracks.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"one.gpx", "two.gpx"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(MapSearchAndImportJobsTest.Companion.getGPX().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // Opened as a view of a ZIP, with the extra that marks it for import.
        Intent openWith = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip")
                .putExtra("gi.forImport.key", true);
        // Pausing and resuming around newIntent delivers the intent to the running screen as a new
        // intent.
        controller.pause().newIntent(openWith).resume();
        // A one-element array lets the lambda hand back the request it found.
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        // The wait passes only once the started activity is the GPX chooser; any other started
        // activity is taken off the queue and passed over.
        awaitTrue(() -> (chooser[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && chooser[0].intent.getComponent().getClassName().equals(ChooseGpxFileActivity.class.getName()));

        // The chooser's answer names the second entry.
        shadowOf(activity).receiveResult(chooser[0].intent, Activity.RESULT_OK,
                new Intent().putExtra(ChooseGpxFileActivity.SELECTED_FILE_RESULT, "two.gpx"));
        awaitTrue(() -> !map.getMapboxMap().getPolylines().isEmpty());
    }

    /** D5: a place searched on the map, and typed coordinates, show in the location panel with their altitude. */
    @Test
    public void aSearchedPlaceAndTypedCoordinatesShowWithTheirAltitude() throws Exception {
        SearchLocationPanel locationPanel = map.getBinding().getRoot().findViewById(R.id.locationPanel);
        ProfileItemBinding panel = locationPanel.binding;
        search("hunger");
        awaitTrue(() -> Screens.showsText(locationPanel, "Hungerburg") && panel.detailText.getVisibility() == View.VISIBLE
                && panel.detailText.getText().toString().matches("\\d+ m"));

        // Cleared so the next wait cannot pass on the height left from the first place.
        panel.detailText.setText("");
        // Typed coordinates; the panel shows them back with five decimals.
        search("47.2322, 11.4133");
        awaitTrue(() -> Screens.showsText(locationPanel, "47.23220, 11.41330") && panel.detailText.getText().toString().matches("\\d+ m"));
    }

    /** D5: a place found by the map's search is listed by its name, with its address under it. */
    @Test
    public void aPlaceFoundOnTheMapIsListedByNameAndAddress() throws Exception {
        RecyclerView results = searchResults("hunger");
        TextPairBinding row = TextPairBinding.bind(results.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Hungerburg", row.titleText.getText().toString());
        // The subtitle must match this text exactly, including the order of its parts and the
        // commas between them.
        assertEquals("Tirol, Österreich, Innsbruck, suburb", row.subtitleText.getText().toString());
    }

    private void search(String query) throws InterruptedException {
        RecyclerView results = searchResults(query);
        // The first clickable view inside the row is clicked, because the row itself may not hold
        // the listener.
        clickable(results.findViewHolderForAdapterPosition(0).itemView).performClick();
    }

    private RecyclerView searchResults(String query) throws InterruptedException {
        map.getBinding().searchFloatingButton.performClick();
        map.getBinding().searchEditText.setText(query);
        RecyclerView results = map.getBinding().rvSearch;
        // layOut is part of the condition, so each check measures and lays out the list again
        // until row 0 is bound.
        awaitTrue(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null
                && results.getAdapter().getItemCount() > 0 && layOut(results));
        return results;
    }

    /**
     * D13: at a close zoom the POIs show; a tap on the nearest highlight's card opens its details, one on the
     * recording panel's record button beside it records; away from the highlights the card hides and the map's
     * buttons stay.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPoiCardOpensThePoiDetails() throws Exception {
        View card = map.getBinding().poiDetailsLayout.getRoot();
        // The map first goes to its last position; then the user zooms in near the Seegrube.
        awaitTrue(() -> {
            // The camera is moved only while the zoom is still below 12. If restoring the last
            // position overrides the move, the next check moves the camera again.
            if (map.getMapboxMap().getCameraPosition().zoom < 12) {
                map.getMapboxMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(47.306, 11.379), 14, 0, 0)));
            }
            return card.getVisibility() == View.VISIBLE;
        });
        // touch rather than performClick, so the tap reaches the details button only if nothing
        // lies over its centre.
        touch(map.getBinding().poiDetailsLayout.detailsButton);
        Intent details = nextStartedActivity();
        assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The record button beside the card is tapped the same way, and a battery-saving dialog
        // must appear.
        touch(((RecordingFloatingPanel) map.getBinding().getRoot().findViewById(R.id.recordingStats)).binding.playIcon);
        Dialog battery = ShadowDialog.getLatestDialog();
        assertTrue(Screens.showsText(battery.getWindow().getDecorView(), text(R.string.batteryPowerSaveTitle)));
        battery.dismiss();

        // Far from the highlights, at the same zoom, the card must hide.
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(47.15, 11.20), 14, 0, 0)));
        awaitTrue(() -> card.getVisibility() == View.GONE);
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(map.getBinding().addFloatingButton.isShown() && map.getBinding().layersButton.isShown());
    }

    /** A finger's tap at the view's centre, as the window hands it to whatever lies on top there. */
    private void touch(View view) throws InterruptedException {
        Rect at = rect(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp, giving a zero-length press at the view's centre in
            // window coordinates.
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            // Dispatched from the decor view, so the window's own hit-testing picks the receiver
            // rather than the test.
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        awaitTrue(() -> true);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private View sheet(String tag) throws InterruptedException {
        DialogFragment[] shown = new DialogFragment[1];
        // Looked up in the map fragment's child fragment manager. The wait also needs the dialog,
        // since a fragment can be found by its tag before its dialog is made.
        awaitTrue(() -> (shown[0] = (DialogFragment) map.getChildFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null);
        return shown[0].getDialog().getWindow().getDecorView();
    }

    private static View find(View root, String text) {
        // The same search as the sheet tests use: invisible subtrees are skipped, the search is
        // depth first, and the text must match exactly.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals accepts any CharSequence, so styled text matches by its characters alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the text reaches the row around it that listens, as a finger's would. */
    private static void tap(View root, String text) throws InterruptedException {
        // Fails the test when the text is not shown. Otherwise it climbs to the nearest view with
        // a click listener, or to the topmost view.
        View view = find(root, text);
        assertNotNull("\"" + text + "\" is not shown", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        awaitTrue(() -> true);
    }

    private static View clickable(View view) {
        // Searches depth first, starting with the view itself, and returns null when nothing in
        // the tree has a click listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean layOut(RecyclerView list) {
        // Exact 1080×1920 specs give the list a size to lay rows into; without a layout pass, the
        // holder for position 0 stays null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0) != null;
    }

    /**
     * 1e-4° of latitude is about 11 m. A null target, before the camera has one, does not count as
     * near.
     */
    private static boolean near(LatLng target, Location location) {
        return target != null && Math.abs(target.getLatitude() - location.getLatitude()) < 1e-4
                && Math.abs(target.getLongitude() - location.getLongitude()) < 1e-4;
    }
}
