/*
 * Drives a bottom-sheet panel that shows one map location (its coordinates, name and altitude) and
 * passes the user's choices (share, find tours, set start or finish, add to route, delete
 * waypoint) to a SearchLocationInterface. initialize must run before anything else, because the
 * binding, the listener and the sheet behaviour only exist after it. Each show entry point
 * switches searchLocationMode, fills currentLocation and the views, then expands the sheet. Name
 * and altitude that arrive later come in through setFetchedLocationDetails and setFetchedAltitude.
 * When the sheet reaches the collapsed state, the current mode is left and the listener is told
 * which mode-specific panel closed.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.mapboxsdk.geometry.LatLng
import app.binding.ProfileItemBinding
import app.dialog.PlanningStatus
import app.dialog.LocationPanelSearchType as SearchCoordinatesNavigation
import app.dialog.SearchLocationInterface
import app.dialog.WaypointType
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.GeoData
import eu.ixmero.kompass.model.Properties
import eu.ixmero.kompass.model.SearchLocationResult
import app.ui.extensions.collapse
import app.ui.extensions.expand
import app.ui.extensions.hide
import app.ui.extensions.isExpanded
import app.ui.extensions.loadImageResource
import app.ui.extensions.setBottomMarginDimen
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.TempFileUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy

class SearchLocationPanel(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    /**
     * Stays null until setupBottomSheet runs, so the safe calls on it do nothing before
     * initialize.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    lateinit var binding: ProfileItemBinding

    /**
     * Set and cleared only by enterFindToursMode and exitFindToursMode; when both mode flags are
     * true, the find-tours callbacks take precedence over the planning ones.
     */
    private var findToursMode = false

    /**
     * Chooses which buttons resetButtonVisibility restores; it also makes expandBottomSheet
     * refresh the route buttons.
     */
    private var planningMode = false

    /**
     * Passed to deleteWaypoint; it is assigned only in showWaypointDetails and stays -1 until
     * then.
     */
    private var waypointIndex = -1

    /**
     * One instance is reused for every location. The listener receives this same object, and later
     * show calls overwrite its geometry and properties.
     */
    val currentLocation = SearchLocationResult.LocationResult()
    /**
     * Stays UNINITIALIZED until the first show call, so that first switch does not report leaving
     * a mode.
     */
    private var searchLocationMode = SearchCoordinatesNavigation.UNINITIALIZED
    lateinit var searchLocationInterface: SearchLocationInterface

    /**
     * Undoes setWaypointTypeInformation: it restores the planning or find-tours buttons according
     * to planningMode, hides the delete button and resets the title.
     */
    private fun resetButtonVisibility() {
        if (planningMode) {
            binding.planningButtonsLayout.setVisible()
        } else {
            binding.findToursButton.setVisible()
        }

        binding.deleteWaypointButton.setGone()
        binding.valueText.setText(context.getString(R.string.unknown_place))
    }

    /**
     * skipCollapsed combined with a peek height of 8 px means a user drag goes from expanded
     * straight to collapsed; the sheet then starts hidden.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.rowLayout).also {
            it?.setSkipCollapsed(true)
            it?.setPeekHeight(8)
            it?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // No implementation needed here.
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only the collapsed state triggers this. Going to hidden through
                    // hideBottomSheet does not call leaveCurrentMode or the collapse callbacks.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        leaveCurrentMode()
                        when {
                            findToursMode -> searchLocationInterface.onFindToursPanelCollapsed()
                            planningMode -> searchLocationInterface.onPlanningPanelCollapsed()
                        }
                    }
                }
            })
        }
        hideBottomSheet()
    }

    private fun showDefaultLocationIcon() {
        binding.locationImage.loadImageResource(R.drawable.details_location);
    }

    /**
     * Only USER_LOCATION_LONG_PRESS gets the GPS-position title; every other mode shows the
     * unknown-place text until setWaypointTypeInformation or later details replace it.
     */
    private fun updateTitleForMode() {
        when (searchLocationMode) {
            SearchCoordinatesNavigation.USER_LOCATION_LONG_PRESS -> binding.valueText.setText(context.getString(R.string.gps_position))
            else -> binding.valueText.setText(context.getString(R.string.unknown_place))
        }
    }

    /**
     * Used by both finishHereButton and statusText; the current location is handed over as the
     * finish point.
     */
    private fun collapseAndRequestAdd() {
        collapseBottomSheet()
        searchLocationInterface.setFinishPoint(currentLocation)
    }

    /**
     * Used by both startHereButton and totalText; the current location is handed over as the start
     * point.
     */
    private fun collapseAndRequestRoute() {
        collapseBottomSheet()
        searchLocationInterface.setStartPoint(currentLocation)
    }

    private fun setupClickListeners() {
        binding.planningButton.setOnClickListener {
            searchLocationInterface.onPlanningButtonClicked()
        }

        // The share text combines the title, the five-decimal coordinates and a second string
        // filled with the raw latitude and longitude as printed by toString.
        binding.menuButton.setOnClickListener {
            val latitude = currentLocation.geometry.latitude
            val longitude = currentLocation.geometry.longitude
            val mapboxLink = context.getString(R.string.share_location_content, latitude.toString(), longitude.toString())
            val text = context.getString(R.string.share_location_template, titleText, coordinatesText, mapboxLink)

            searchLocationInterface.shareLocation(text)
        }

        binding.callButton.setOnClickListener {
            collapseBottomSheet()
        }

        binding.findToursButton.setOnClickListener {
            // The listener is called only when both coordinates are non-null; otherwise the tap
            // does nothing.
            val latitude = currentLocation.geometry.latitude?.toDouble()
            val longitude = currentLocation.geometry.longitude?.toDouble()

            if (latitude != null && longitude != null) {
                searchLocationInterface.findTours(LatLng(latitude, longitude), titleText)
            }
        }

        binding.subtitleText.setOnClickListener {
            searchLocationInterface.onCoordinatesClicked(coordinatesText)
        }

        binding.finishHereButton.setOnClickListener {
            collapseAndRequestAdd()
        }

        binding.startHereButton.setOnClickListener {
            collapseAndRequestRoute()
        }

        binding.totalText.setOnClickListener {
            collapseAndRequestRoute()
        }

        binding.addToRouteButton.setOnClickListener {
            collapseBottomSheet()
            searchLocationInterface.addToRoute(currentLocation)
        }

        binding.statusText.setOnClickListener {
            collapseAndRequestAdd()
        }

        binding.deleteWaypointButton.setOnClickListener {
            collapseBottomSheet()
            searchLocationInterface.deleteWaypoint(waypointIndex)
        }
    }

    private fun showAltitudeLoading() {
        binding.altitudeTextView.setGone()
        binding.altitudeProgressBar.setVisible()
    }

    private fun showLoadingIndicators() {
        showLocationNameLoading()
        showAltitudeLoading()
    }

    private fun showLocationNameLoading() {
        binding.locationNameLayout.setGone()
        binding.locationNameProgressBar.setVisible()
    }

    /**
     * Built fresh on every read. The pattern "#.00000" always prints five decimals, and the
     * English symbols force a dot separator whatever the device locale. For example, 48.137154
     * becomes "48.13715", and 0.5 becomes ".50000" because the integer part is optional.
     */
    private val coordinatesText
        get() = run {
            val df: NumberFormat = DecimalFormat("#." + "0".repeat(5), DecimalFormatSymbols(Locale.ENGLISH))
            context.getString(R.string.current_coordinates, df.format(currentLocation.geometry.latitude.toDouble()),
                    df.format(currentLocation.geometry.longitude.toDouble()))
        }

    private val subtitleText
        get() = currentLocation.properties.getCountryCityAndOsmText(context)

    /**
     * Falls back from name to city, then to an empty string, so the title is never null.
     */
    private val titleText
        get() = currentLocation.properties.name ?: currentLocation.properties.city ?: ""

    private fun hideAltitudeLoading() {
        binding.altitudeTextView.setVisible()
        binding.altitudeProgressBar.setGone()
    }

    private fun hideLocationNameLoading() {
        binding.locationNameLayout.setVisible()
        binding.locationNameProgressBar.setGone()
    }

    /**
     * Writes the value and then swaps the spinner out for the text.
     */
    private fun setAltitude(altitude: Int) {
        binding.altitudeTextView.text = context.getString(R.string.altitude, altitude)
        hideAltitudeLoading()
    }

    private fun setCoordinates(coordinates: GeoData.Geometry) {
        currentLocation.geometry = coordinates
        binding.subtitleText.text = coordinatesText
    }

    /**
     * Refreshes the subtitle from coordinatesText once currentLocation has been given the new
     * coordinates.
     */
    private fun setCoordinates(coordinates: LatLng) {
        currentLocation.apply {
            setCoordinates(coordinates)
        }
        binding.subtitleText.text = coordinatesText
    }

    /**
     * Properties are stored before the text fields are filled, because titleText and subtitleText
     * read them from currentLocation. dateText receives the title and timeText the country/city
     * line.
     */
    private fun setNewLocationDetails(details: Properties) {
        hideLocationNameLoading()
        searchLocationInterface.onLocationDetailsShown()
        currentLocation.properties = details
        binding.dateText.text = titleText
        binding.timeText.text = subtitleText
        binding.subtitleText.text = coordinatesText
    }

    /**
     * Reselecting the current mode does nothing, so repeated long presses do not trigger
     * onSearchLocationModeLeft. When a mode is left, the listener is given the old mode, because
     * searchLocationMode is reassigned only afterwards.
     */
    private fun setNewSearchLocationMode(newMode: SearchCoordinatesNavigation) {
        val mode = searchLocationMode

        if (newMode == mode)
            return

        if (mode != SearchCoordinatesNavigation.UNINITIALIZED) {
            leaveCurrentMode()
        }

        searchLocationMode = newMode
    }

    /**
     * Replaces the usual action buttons with the delete button and sets the icon and title by
     * waypoint type; leaveCurrentMode reverts this when WAYPOINT_DETAILS is left.
     */
    private fun setWaypointTypeInformation(waypointType: WaypointType) {
        binding.findToursButton.setGone()
        binding.planningButtonsLayout.setGone()
        binding.deleteWaypointButton.setVisible()

        when (waypointType) {
            WaypointType.START_WAYPOINT -> {
                binding.locationImage.loadImageResource(R.drawable.details_start)
                binding.valueText.setText(context.getString(R.string.start_of_tour))
            }
            WaypointType.INTERMEDIARY_WAYPOINT -> {
                binding.locationImage.loadImageResource(R.drawable.icon_plus)
                binding.valueText.setText(context.getString(R.string.add_waypoint))
            }
            WaypointType.END_WAYPOINT -> {
                binding.locationImage.loadImageResource(R.drawable.details_destination)
                binding.valueText.setText(context.getString(R.string.end_of_tour))
            }
        }
    }

    /**
     * The profile image is read from the temp file with both the disk and memory caches skipped,
     * so a replaced file is picked up on every call; the placeholder shows while loading.
     */
    private fun updateLocationImage(showSelfLocationImage: Boolean) {
        if (showSelfLocationImage) {
            Glide.with(binding.locationImage)
                .load(TempFileUtils.getFile("profile_image.jpg", context))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.user_image)
                .into(binding.locationImage)
        } else {
            showDefaultLocationIcon()
        }
    }

    /**
     * All four route controls are hidden first, then exactly one is shown for the given planning
     * status.
     */
    private fun updateRouteButtons(planningStatus: PlanningStatus) {
        binding.addToRouteButton.setGone()
        binding.startHereButton.setGone()
        binding.finishHereButton.setGone()
        binding.planningStartAndFinishOptionsLayout.setGone()

        when (planningStatus) {
            PlanningStatus.NO_POINT_DEFINED -> binding.planningStartAndFinishOptionsLayout.setVisible()
            PlanningStatus.BOTH_POINTS_DEFINED -> binding.addToRouteButton.setVisible()
            PlanningStatus.START_POINT_REQUIRED -> binding.startHereButton.setVisible()
            PlanningStatus.END_POINT_REQUIRED -> binding.finishHereButton.setVisible()
        }
    }

    /**
     * Makes the find-tours and planning buttons visible again and hides the planning-specific
     * buttons.
     */
    fun exitPlanningMode() {
        planningMode = false
        binding.planningButtonsLayout.setGone()
        binding.findToursButton.setVisible()
        binding.planningButton.setVisible()
    }

    /**
     * Unlike exitPlanningMode, this leaves planningButtonsLayout untouched.
     */
    fun exitFindToursMode() {
        findToursMode = false
        binding.findToursButton.setVisible()
        binding.planningButton.setVisible()
    }

    /**
     * Hides the entry buttons so that only the planning controls remain.
     */
    fun enterPlanningMode() {
        planningMode = true
        binding.planningButtonsLayout.setVisible()
        binding.findToursButton.setGone()
        binding.planningButton.setGone()
    }

    fun enterFindToursMode() {
        findToursMode = true
        binding.findToursButton.setGone()
        binding.planningButton.setGone()
    }

    /**
     * A search result arrives complete, so the name spinner is never shown; the altitude views are
     * left as they were.
     */
    fun showSearchResult(locationDetails: SearchLocationResult.LocationResult) {
        setNewSearchLocationMode(SearchCoordinatesNavigation.SEARCH_BAR_RESULT)

        updateTitleForMode()
        showDefaultLocationIcon()
        setCoordinates(locationDetails.geometry)
        setNewLocationDetails(locationDetails.properties)
        expandBottomSheet()
    }

    fun updateLocationProperties(locationProperties: Properties) {
        setNewLocationDetails(locationProperties)
    }

    fun collapseBottomSheet() {
        bottomSheetBehavior?.collapse()
    }

    /**
     * Runs from the collapse callback and from every mode switch; the listener is always told the
     * mode that was active.
     */
    fun leaveCurrentMode() {
        if (searchLocationMode == SearchCoordinatesNavigation.WAYPOINT_DETAILS) {
            resetButtonVisibility()
        }

        searchLocationInterface.onSearchLocationModeLeft(searchLocationMode)
    }

    /**
     * In planning mode the route buttons are refreshed from the listener's current planning status
     * before the sheet opens.
     */
    fun expandBottomSheet() {
        when {
            findToursMode -> searchLocationInterface.onFindToursPanelExpanded()
            planningMode -> {
                searchLocationInterface.onPlanningPanelExpanded()
                updateRouteButtons(searchLocationInterface.getPlanningStatus())
            }
        }

        bottomSheetBehavior?.expand()
    }

    fun hideBottomSheet() {
        bottomSheetBehavior?.hide()
    }

    /**
     * The binding must be inflated (attached to this layout) before setupBottomSheet and
     * setupClickListeners, because both read its views.
     */
    fun initialize(searchLocationInterface: SearchLocationInterface) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding = ProfileItemBinding.inflate(layoutInflater, this, true)
        this.searchLocationInterface = searchLocationInterface

        setupBottomSheet()
        setupClickListeners()
        binding.mainSearchResultLayout.setBottomMarginDimen(R.dimen.base_margin_quarter)
    }

    /**
     * Only the coordinates are known at this point; the name and altitude spinners stay visible
     * until setFetchedLocationDetails and setFetchedAltitude fill them.
     */
    fun showDeepLinkCoordinates(coordinates: LatLng) {
        setNewSearchLocationMode(SearchCoordinatesNavigation.DEEP_LINK_COORDINATES)

        updateTitleForMode()
        showDefaultLocationIcon()
        showLoadingIndicators()
        setCoordinates(coordinates)
        expandBottomSheet()
    }

    fun showMapLongPress(coordinates: LatLng) {
        setNewSearchLocationMode(SearchCoordinatesNavigation.MAP_VIEW_LONG_PRESS)

        updateTitleForMode()
        showDefaultLocationIcon()
        showLoadingIndicators()
        setCoordinates(coordinates)
        expandBottomSheet()
    }

    /**
     * The index is stored before the views change so that the delete button reports the right
     * waypoint; the title comes from the waypoint type, not from updateTitleForMode.
     */
    fun showWaypointDetails(waypointType: WaypointType, coordinates: LatLng, index: Int) {
        waypointIndex = index
        setNewSearchLocationMode(SearchCoordinatesNavigation.WAYPOINT_DETAILS)

        setWaypointTypeInformation(waypointType)
        showLoadingIndicators()
        setCoordinates(coordinates)
        expandBottomSheet()
    }

    /**
     * The altitude is known here, so setAltitude immediately replaces the altitude spinner that
     * showLoadingIndicators just turned on; only the name keeps loading.
     */
    fun showUserLocationLongPress(showSelfLocationImage: Boolean, altitude: Int, coordinates: LatLng) {
        setNewSearchLocationMode(SearchCoordinatesNavigation.USER_LOCATION_LONG_PRESS)

        updateTitleForMode()
        setCoordinates(coordinates)
        showLoadingIndicators()
        updateLocationImage(showSelfLocationImage)
        setAltitude(altitude)
        expandBottomSheet()
    }

    fun isBottomSheetExpanded(): Boolean {
        // Returns false before initialize, while the behaviour is still null.
        return bottomSheetBehavior?.isExpanded ?: false
    }

    /**
     * Skipped in USER_LOCATION_LONG_PRESS mode, where showUserLocationLongPress already supplied
     * the altitude.
     */
    fun setFetchedAltitude(altitude: Int) {
        if (searchLocationMode != SearchCoordinatesNavigation.USER_LOCATION_LONG_PRESS)
            setAltitude(altitude)
    }

    fun setFetchedLocationDetails(locationDetails: SearchLocationResult.LocationResult) {
        setNewLocationDetails(locationDetails.properties)
    }

    // The names the map calls this panel by.

    fun setListener(searchLocationInterface: SearchLocationInterface) = initialize(searchLocationInterface)

    /**
     * Delegates to isBottomSheetExpanded, so it has the same false result before initialize.
     */
    fun isExpanded(): Boolean = isBottomSheetExpanded()

    fun collapse() = collapseBottomSheet()

    /**
     * A shown point is treated exactly like a long press on the map.
     */
    fun showPoint(point: LatLng) = showMapLongPress(point)
}
