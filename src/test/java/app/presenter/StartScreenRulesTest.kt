/*
 * Each test builds a new Dagger component and takes the presenter from it by reflection in load.
 * load then attaches a RecordingStartScreen, starts the presenter, loads the data and waits until
 * trails have been shown. The recording view keeps only what the assertions need: flags for the
 * pro rows, the titles of news and trails, the search results, and every error or message. The
 * server can be stopped and started within a test, so the trail test sees the same titles first
 * from the server and then from what an earlier load kept on the device.
 */
package app.presenter

import android.app.Application
import app.component.DaggerKompassComponent
import app.contract.StartScreenView
import backend.BackendServer
import eu.ixmero.kompass.Screens.awaitTrue
import eu.ixmero.kompass.Screens.logIn
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.StartScreenNews
import eu.ixmero.kompass.model.StartScreenTrail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the start screen rests on, through its presenter as the app's component builds it
 * (getStartScreenPresenter) and the backend stand-in: the cached trails when the server fails, what
 * a guest sees, the place search.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreenRulesTest {

    /**
     * The field is nullable so a test can stop the server itself, and tearDown then skips it.
     */
    private var server: BackendServer? = null
    private lateinit var app: Application

    @Before
    fun setUp() {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT)
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun trailsComeFromTheCacheWhenTheServerFails() {
        // Nothing cached yet: the failure leaves the section without trails.
        server!!.stop()
        // The field is cleared so tearDown does not stop the same server twice.
        server = null
        // With the server down, load still returns once showTrails has been called, with an error
        // and no titles.
        val failed = load()
        assertTrue(failed.errors.isNotEmpty())
        assertEquals(listOf<String>(), failed.trailTitles)

        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT)
        // A successful load fills what the next failing load falls back on.
        assertEquals(listOf("Hiking trails near you", "Bike trails near you"), load().trailTitles)
        server!!.stop()
        server = null
        val cached = load()
        assertTrue(cached.errors.isNotEmpty())
        // The titles match despite the error because they are the earlier successful load's
        // trails.
        assertEquals(listOf("Hiking trails near you", "Bike trails near you"), cached.trailTitles)
    }

    @Test
    fun aGuestGetsNoProOffersAndNoCollection() {
        val guest = load()
        // load waits only for trails, so the news are awaited separately.
        awaitTrue { guest.newsTitles.isNotEmpty() }
        // These flags stay null until the presenter sets them, so !! fails the test if it never
        // does.
        assertFalse(guest.topUpgrade!!)
        assertFalse(guest.proRow!!)
        assertFalse(guest.presenter.canOpenTour())
        assertTrue(guest.newsTitles.contains("Go pro"))
        assertFalse(guest.newsTitles.contains("Thanks for being pro"))

        // A load after logIn builds a new component, so its presenter reads the logged-in state.
        logIn("anna@example.com", "wanderlust1")
        val anna = load()
        assertTrue(anna.topUpgrade!!)
        assertTrue(anna.proRow!!)
        assertTrue(anna.presenter.canOpenTour())
    }

    @Test
    fun aPlaceSearchListsThePlacesFoundOrNone() {
        val view = load()
        view.presenter.searchDestination("Innsbr")
        awaitTrue { view.places != null }
        assertEquals("Innsbruck", view.places!!.features[0].properties.name)
        // The term shown is the text searched for, not the found place's name.
        assertEquals("Innsbr", view.term)

        view.presenter.searchDestination("Xyzzy")
        // A search with no places ends with places reset to null, which only clearSearchResults
        // does in this view.
        awaitTrue { view.places == null }
    }

    /** A start screen loaded: its presenter as the component builds it, with a view that records. */
    private fun load(): RecordingStartScreen {
        val component = DaggerKompassComponent.builder().application(app).build()
        // The provision method is looked up by name and made accessible, so the test does not
        // depend on its visibility, and the cast fails if it returns another type.
        val provision = DaggerKompassComponent::class.java.getDeclaredMethod("getStartScreenPresenter")
        provision.isAccessible = true
        val presenter = provision.invoke(component) as StartScreenPresenter
        val view = RecordingStartScreen(presenter)
        presenter.attachView(view)
        // start runs before loadData, and the wait on trailsShown is the only signal that loading
        // has finished.
        presenter.start()
        presenter.loadData()
        awaitTrue { view.trailsShown }
        return view
    }

    /**
     * The view records what the presenter shows, and the methods the tests do not check are left
     * empty.
     */
    class RecordingStartScreen(val presenter: StartScreenPresenter) : StartScreenView {
        var topUpgrade: Boolean? = null
        var proRow: Boolean? = null
        var trailsShown = false
        var trailTitles = listOf<String?>()
        var newsTitles = listOf<String?>()
        val errors = mutableListOf<String>()
        var places: SearchLocationResult? = null
        var term: String? = null

        override fun setTopAdapterEnabled(ad: Boolean) { topUpgrade = ad }
        override fun setProAdvertisementVisible(visible: Boolean) { proRow = visible }
        /**
         * The lists are typed Any, so these casts fail if the presenter puts another item type
         * into news or trails.
         */
        override fun showNews(news: ArrayList<Any>) { newsTitles = news.map { (it as StartScreenNews).title } }
        override fun showNotifications(notifications: ArrayList<Any>) {}
        override fun showTrails(trails: ArrayList<Any>) {
            trailsShown = true
            trailTitles = trails.map { (it as StartScreenTrail).title }
        }
        override fun refreshTrails() {}
        override fun showTourCollections(tourCollections: ArrayList<Any>) {}
        override fun showProducts(products: ArrayList<Any>) {}
        override fun showSearchResults(result: SearchLocationResult, term: String) { places = result; this.term = term }
        override fun clearSearchResults() { places = null }
        override fun onRetryClicked() {}
        /**
         * Both forms of showError and showMessage add to errors, so the tests check only that
         * something was reported.
         */
        override fun showError(error: String) { errors += error }
        override fun showLoadingDialog() {}
        override fun hideLoadingDialog() {}
        override fun showMessage(message: String) { errors += message }
        override fun showError(error: Throwable) { errors += error.toString() }
        override fun showNetworkError() {}
        override fun showRetryDialog() {}
        override fun onLoginRequired() {}
        override fun showRatingPrompt(screen: Int) {}
        override fun onMapCount(mapCount: MapCount) {}
    }
}
