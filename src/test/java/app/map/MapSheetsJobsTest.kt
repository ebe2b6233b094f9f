/*
 * Shows each map sheet over MapHost, a bare activity implementing every listener the sheets call
 * back. Each test taps an entry by its visible text and checks the string the host recorded. show
 * puts a sheet on the host's fragment manager and idles the main looper so its dialog exists. find
 * searches the dialog's views for a text, and tap climbs from that text to the view that listens
 * and clicks it. The legend test instead builds the legend screen from the intent the host
 * started.
 */
package app.map

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.contract.MapLayersListener
import app.dialog.AddOptionsListener
import app.dialog.DialogHost
import app.dialog.MapStyleSettings
import app.dialog.MoreOptionsListener
import app.dialogs.MoreOptionsFragment
import app.dialogs.PlanningMoreActionsDialogFragment
import app.dialogs.PlanningPointOptionsDialogFragment
import app.dialogs.PlanningPointOptionsInterface
import app.dialogs.RouteCalculationBottomSheetInterface
import app.dialogs.RouteCalculationFragment
import app.dialogs.StartRouteOptionsDialogFragmentInterface
import app.dialogs.StartRouteOptionsFragment
import app.dialogs.TourNavigationDialogFragment
import app.dialogs.TourPlanningMoreActionsDialogFragmentInterface
import app.util.Navigator
import eu.ixmero.kompass.R
import eu.ixmero.kompass.view.activity.LegendInformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The map's sheets (D3 "more" and the legend, the planning sheets of D6, the navigation sheets of
 * D7), each shown over a test host and answering it under the map's names when the user taps an
 * entry; MapTabJobsTest drives the layers, "more" and "+" sheets on the map tab itself.
 */
@RunWith(RobolectricTestRunner::class)
class MapSheetsJobsTest {

    /** The map tab as the sheets see it: every answer is written down. */
    class MapHost : AppCompatActivity(), MapLayersListener, MoreOptionsListener, AddOptionsListener, DialogHost,
        StartRouteOptionsDialogFragmentInterface, RouteCalculationBottomSheetInterface, PlanningPointOptionsInterface,
        TourPlanningMoreActionsDialogFragmentInterface {
        /**
         * Every callback appends one short string here, so a test can compare the whole sequence
         * of answers or just the last one.
         */
        val calls = mutableListOf<String>()
        /**
         * Gates the slope and pro-layer answers. It is false by default, so those callbacks answer
         * as for a free user.
         */
        var pro = false

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the sheets inflate with the app's styled
            // attributes.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun selectedMapStyle() = MapStyleSettings("hkf_topo", false, false, false, false)
        override fun setSlopeVisible(visible: Boolean): Boolean { calls += "slope $visible"; return pro }
        override fun setLiveServicesVisible(showingTours: Boolean) { calls += "live $showingTours" }
        override fun toggleOverlay(enabled: Boolean): Boolean { calls += "hiking maps $enabled"; return true }
        override fun applySearchFilter(filterDomains: Boolean): Boolean { calls += "bike maps $filterDomains"; return true }
        override fun onLoginRequired() { calls += "login required" }
        override fun isSlopeLayerAvailable() = pro
        override fun onLockedLayerClicked() { calls += "locked layer" }
        override fun setMapLayer(layer: String) { calls += "layer $layer" }
        override fun canSelectMapLayer(layer: String): Boolean { calls += "pro layer $layer"; return pro }
        override fun onMapLayerSelected() { calls += "layer selected" }
        override fun onFirstTextClicked() { calls += "legend" }
        override fun onSecondTextClicked() { calls += "my maps" }
        override fun onMyMapsClicked() { calls += "download area" }
        override fun onFourthTextClicked() { calls += "share" }
        override fun onFifthTextClicked() { calls += "full screen" }
        override fun onFirstOption() { calls += "plan" }
        override fun onSecondOption() { calls += "record" }
        override fun onThirdOption() { calls += "import" }
        override fun onNavigationTypeSelected(navigationType: String) { calls += "navigate $navigationType" }
        override fun dismissDialogs() { calls += "dismiss" }
        override fun onOptionOneSelected() { calls += "navigate tour" }
        override fun onOptionTwoSelected() { calls += "way there" }
        override fun onRoutingOptionSelected(option: String) { calls += "routing $option" }
        override fun onFirstOptionSelected(dialogType: String) { calls += "search for $dialogType" }
        override fun onSecondOptionSelected(dialogType: String) { calls += "my position for $dialogType" }
        override fun onRemovePointSelected(dialogType: String) { calls += "remove $dialogType" }
        override fun isReverseRouteAvailable() = true
        override fun onReverseRouteSelected() { calls += "reverse" }
        override fun onSecondActionSelected() { calls += "routing options" }
        override fun onThirdActionSelected() { calls += "tour style" }
    }

    /**
     * JUnit makes a new instance per test, so each test gets a freshly built host with an empty
     * call list.
     */
    private val host = Robolectric.buildActivity(MapHost::class.java).setup().get()

    /**
     * Robolectric's paused main looper runs only when told; this runs posted tasks and advances
     * its clock by one second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun show(sheet: DialogFragment): View {
        sheet.show(host.supportFragmentManager, "sheet")
        idle()
        // The dialog's decor view is the root of the sheet's own window, which find and tap search
        // instead of the host's layout.
        return sheet.dialog!!.window!!.decorView
    }

    private fun find(root: View, text: String): View? {
        // A hidden view and everything under it are skipped, so only text a user could see is
        // found.
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) {
            // The search is depth first, and the first match in child order wins.
            for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /** A tap on the text reaches the row around it that listens, as a finger's would. */
    private fun tap(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("\"$text\" is not shown")
        // Climbs parents until one has a click listener. If none does, the climb stops at the
        // topmost view and clicks that.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun moreSheetOffersLegendMapsShareAndFullScreen() {
        // A fresh sheet is shown for each entry, and the tap must leave exactly that entry's
        // string as the last call.
        for ((entry, call) in listOf(R.string.map_legend to "legend", R.string.map_my_maps to "my maps",
                R.string.map_share to "share", R.string.map_full_screen to "full screen")) {
            tap(show(MoreOptionsFragment()), text(entry))
            assertEquals(call, host.calls.last())
        }
        // The download entry is offered only where the map can download the area.
        assertEquals(null, find(show(MoreOptionsFragment()), text(R.string.map_download_area)))
    }

    @Test
    fun theLegendShowsTheStylesKey() {
        Navigator.openLegend(host, "tf_outdoors")
        // The intent Navigator started is taken from the host's shadow and used to build the
        // legend screen itself.
        val legend = Robolectric.buildActivity(LegendInformationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val photo = legend.findViewById<android.widget.ImageView>(R.id.photo_view)!!
        assertNotNull(photo.drawable)
        // The photo must have been created from ic_cabin, the key this test expects for
        // tf_outdoors.
        assertEquals(R.drawable.ic_cabin, shadowOf(photo.drawable).createdFromResId)
    }

    @Test
    fun planningSheetsSetPointsOptionsAndDirection() {
        val start = show(PlanningPointOptionsDialogFragment.newInstance("AddPlanningPointDialogFragment.First", false))
        // The sheet for the first planning point carries the "from" label.
        assertNotNull(find(start, text(R.string.from)))
        tap(start, text(R.string.point_my_position))
        tap(show(PlanningMoreActionsDialogFragment()), text(R.string.planning_reverse))
        tap(show(RouteCalculationFragment.newInstance("all")), text(R.string.routing_smooth))
        // Three more seconds of looper time pass before the calls are compared, so work the sheets
        // post with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // This is an exact list: the three taps must report in this order, and nothing else, such
        // as a dismiss, may be recorded.
        assertEquals(listOf("my position for AddPlanningPointDialogFragment.First", "reverse", "routing smooth"), host.calls)
    }

    @Test
    fun navigationSheetsChooseHowToGoAlongTheTour() {
        tap(show(StartRouteOptionsFragment()), text(R.string.route_way_there))
        tap(show(TourNavigationDialogFragment()), text(R.string.transport_bike))
        tap(show(StartRouteOptionsFragment()), text(R.string.route_navigate_tour))
        // containsAll lets other calls, such as a dismiss, come in between; only the first
        // answer's position is pinned.
        assertTrue(host.calls.toString(), host.calls.containsAll(listOf("way there", "navigate bike", "navigate tour")))
        assertEquals("way there", host.calls.first())
    }
}
