/*
 * Shows a map layer picker and overlay switches inside a coordinator layout, which is inflated
 * only once a MapLayersCallback is attached. attachCallback inflates the binding, shows or hides
 * flavor-specific layer rows, restores saved MapStyleSettings and only then binds listeners, so
 * restored switch states are not sent back to the callback. A click on a layer row either sets the
 * layer or first asks the callback whether it may be chosen, and then updateLayer greys every row
 * and highlights the chosen one. Switch changes go to the callback and are reverted when it
 * returns false. In the hkf flavor the hiking and bike overlay switches exclude each other through
 * two flags.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.contract.MapLayersListener as MapLayersCallback
import app.config.FeatureFlags
import app.binding.SettingsFragmentBinding
import app.dialog.MapStyleSettings
import eu.ixmero.kompass.R
import app.ui.extensions.loadImageResource
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.AppConstants.MapStyles

class MapLayersBottomSheet(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    /**
     * Valid only after attachCallback inflates it; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: SettingsFragmentBinding
    private lateinit var mapLayersCallback: MapLayersCallback
    /**
     * Set when syncHkfOverlays unchecks the bike switch itself, so the bike listener this fires
     * only hides the bike overlay instead of treating the change as a user toggle.
     */
    private var wasBikeMapsCheckedBeforeSwitch = false
    /**
     * Mirror of the bike flag, set by syncTfOverlays before it unchecks the hiking switch.
     */
    private var wasHikingMapsCheckedBeforeSwitch = false
    /**
     * Name passed to the last updateLayer call; null until a layer is restored or picked.
     */
    private var currentLayer: String? = null

    /**
     * Must be called before any other use, since every method reads binding and the callback. In
     * the hkf flavor the generic bike, Swiss and both tf rows are hidden, and the hkf bike row and
     * bike switch are shown; otherwise only the generic bike row is made visible here.
     */
    fun attachCallback(mapLayersCallback: MapLayersCallback) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = SettingsFragmentBinding.inflate(inflater, this, true)
        this.mapLayersCallback = mapLayersCallback
        if (FeatureFlags.isHkfFlavor()) {
            binding.bikeMapLayerLayout.setGone()
            binding.hkfBikeMapLayerLayout.setVisible()
            binding.bikeSwitchLayout.setVisible()
            binding.swissMapLayerLayout.setGone()
            binding.tfOutdoorsMapLayerLayout.setGone()
            binding.tfCyclingMapLayerLayout.setGone()
            binding.hikingImage.loadImageResource(R.drawable.ic_hiking_group)
        } else {
            binding.bikeMapLayerLayout.setVisible()
        }
        // Restoring runs before initCheckState attaches listeners, so setting the switches here
        // triggers no callback calls; a null settings object leaves the layout defaults.
        mapLayersCallback.getMapStyleSettings()?.let { restoreState(it) }
        initCheckState()
    }

    private fun initCheckState() {
        bindClickListeners()
        bindCheckListeners()
        // When the callback refuses, the switch is turned back off, which fires this listener
        // again with the unchecked state.
        if (mapLayersCallback.isSlopeLayerAvailable()) {
            binding.slopeTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.slopeSwitch.setOnCheckedChangeListener { _, _ ->
                val result = mapLayersCallback.setSlopeLayerEnabled(binding.slopeSwitch.isChecked)
                if (!result) {
                    binding.slopeSwitch.isChecked = false
                }
            }
        } else {
            // A slope state restored as on while the layer is unavailable is reported to the
            // callback as disabled.
            if (binding.slopeSwitch.isChecked) {
                mapLayersCallback.setSlopeLayerEnabled(false)
            }
            binding.slopeLayout.setOnClickListener {
                mapLayersCallback.onLockedLayerClicked()
            }
            // Any toggle of a locked switch reports the lock and forces the switch back off.
            binding.slopeSwitch.setOnCheckedChangeListener { _, _ ->
                mapLayersCallback.onLockedLayerClicked()
                binding.slopeSwitch.isChecked = false
            }
        }
    }

    /**
     * Only the topo, winter and OSM rows set the layer on the callback directly. The other rows
     * first ask canSelectMapLayer and, when allowed, only notify the selection and update the
     * highlight; a refused click changes nothing.
     */
    private fun bindClickListeners() {
        binding.basicMapLayerLayout.setOnClickListener {
            setNonProMapLayer("hkf_topo")
        }

        binding.winterMapLayerLayout.setOnClickListener {
            setNonProMapLayer("hkf_winter")
        }

        binding.openStreetMapLayerLayout.setOnClickListener {
            setNonProMapLayer("hkf_osm")
        }

        binding.hikingMapLayerLayout.setOnClickListener {
            if (isClassicLayerActive()) {
                onLayerSelected("hkf_classic")
            }
        }
        binding.satelliteMapLayerLayout.setOnClickListener {
            if (isSatelliteSelected()) {
                onLayerSelected("hkf_satellite")
            }
        }

        binding.bikeMapLayerLayout.setOnClickListener {
            if (isBikeClassicSelected()) {
                onLayerSelected("hkf_bike_classic")
            }
        }
        // The hkf bike row gets a listener only in the hkf flavor, the only flavor in which
        // attachCallback shows it.
        if (FeatureFlags.isHkfFlavor()) {
            binding.hkfBikeMapLayerLayout.setOnClickListener {
                if (isBikeClassicSelected()) {
                    onLayerSelected("hkf_bike_classic")
                }
            }
        }

        // The Swiss row uses the same hkf_classic name as the hiking row, so selecting it
        // highlights the hiking entry.
        binding.swissMapLayerLayout.setOnClickListener {
            if (isClassicSelected()) {
                onLayerSelected("hkf_classic")
            }
        }

        binding.tfOutdoorsMapLayerLayout.setOnClickListener {
            if (isTfOutdoorsSelected()) {
                onLayerSelected("tf_outdoors")
            }
        }

        binding.tfCyclingMapLayerLayout.setOnClickListener {
            if (isTfCyclingSelected()) {
                onLayerSelected("tf_cycling")
            }
        }
    }

    /**
     * In the hkf flavor both overlay switches go through the sync pair, so at most one overlay
     * stays on. Elsewhere the bike switch calls nothing, and the hiking switch is forwarded
     * directly and reverted when the callback returns false.
     */
    private fun bindCheckListeners() {
        binding.livePositionSwitch.setOnCheckedChangeListener { _, _ ->
            mapLayersCallback.setLivePositionEnabled(binding.livePositionSwitch.isChecked)
        }
        binding.userHikingMapsSwitch.setOnCheckedChangeListener { _, _ ->
            if (FeatureFlags.isHkfFlavor()) {
                syncHkfOverlays()
            } else {
                val result = mapLayersCallback.setUserHikingMapsDisplayed(binding.userHikingMapsSwitch.isChecked)
                if (!result) {
                    binding.userHikingMapsSwitch.isChecked = false
                }
            }
        }

        binding.userBikeMapsSwitch.setOnCheckedChangeListener { _, _ ->
            if (FeatureFlags.isHkfFlavor()) {
                syncTfOverlays()
            }
        }
    }

    /**
     * Sets the layer on the callback before notifying the selection, unlike the guarded rows,
     * which only notify.
     */
    private fun setNonProMapLayer(layer: String) {
        mapLayersCallback.setMapLayer(layer)
        onLayerSelected(layer)
    }

    private fun onLayerSelected(layer: String) {
        mapLayersCallback.onMapLayerSelected()
        updateLayer(layer)
    }

    private fun restoreState(mapStyleSettings: MapStyleSettings) {
        selectLayer(mapStyleSettings.mapLayerType)
        binding.slopeSwitch.isChecked = mapStyleSettings.isSlopeChecked
        binding.livePositionSwitch.isChecked = mapStyleSettings.isLivePosition
        binding.userHikingMapsSwitch.isChecked = mapStyleSettings.areUserHikingMapsDisplayed
        binding.userBikeMapsSwitch.isChecked = mapStyleSettings.areUserBikeMapsDisplayed
    }

    /**
     * Extended styles disable both overlay switches but keep their checked state. The order
     * matters: refreshSelection resets every row to grey and hides its marker, then
     * refreshLayerViews highlights one row. For example, hkf_osm leaves only the OpenStreetMap
     * text bold and black with its marker shown; a name missing from the when list leaves every
     * row unselected.
     */
    private fun updateLayer(layerName: String) {
        if (MapStyles.extendedMapStyles.contains(layerName)) {
            binding.userHikingMapsSwitch.isEnabled = false
            binding.userBikeMapsSwitch.isEnabled = false
        } else {
            binding.userHikingMapsSwitch.isEnabled = true
            binding.userBikeMapsSwitch.isEnabled = true
        }
        refreshSelection()
        refreshLayerViews(layerName)
        currentLayer = layerName
    }

    private fun selectHiking() {
        showSelected(binding.hikingTextView, binding.selectedHikingMapLayout)
    }

    private fun selectBike() {
        if (FeatureFlags.isHkfFlavor()) {
            showSelected(binding.hkfBikingTextView, binding.hkfSelectedBikingMapLayout)
        } else {
            showSelected(binding.bikingTextView, binding.selectedBikingMapLayout)
        }
    }

    private fun showSelected(textView: TextView, imageView: ImageView) {
        setSelected(textView)
        imageView.setVisible()
    }

    /**
     * Keeps the current typeface family and adds bold.
     */
    private fun setSelected(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    private fun refreshLayerViews(layerName: String) {
        when (layerName) {
            "hkf_classic" -> selectHiking()
            "hkf_satellite" -> selectSatellite()
            "hkf_bike_classic" -> selectBike()
            "hkf_osm" -> selectOpenStreetMap()
            "tf_cycling" -> selectTfCycling()
            "tf_outdoors" -> selectTfOutdoors()
            "hkf_topo" -> selectBasic()
            "hkf_winter" -> selectWinter()
        }
    }

    /**
     * In the hkf flavor the Swiss and tf rows are not reset; attachCallback hides them in that
     * flavor.
     */
    private fun refreshSelection() {
        // Non FeatureFlags.isHkfFlavor() specific
        refreshHiking()
        refreshSatellite()
        refreshBasic()
        refreshWinter()
        refreshOpenStreet()

        // FeatureFlags.isHkfFlavor() specific
        refreshBike()

        // !FeatureFlags.isHkfFlavor() specific
        if (!FeatureFlags.isHkfFlavor()) {
            refreshSwissHike()
            refreshTfCycling()
            refreshTfOutdoors()
        }
    }

    private fun refreshHiking() {
        hideUnselected(binding.hikingTextView, binding.selectedHikingMapLayout)
    }

    /**
     * Resets whichever bike row the flavor shows, using the same split as selectBike.
     */
    private fun refreshBike() {
        if (FeatureFlags.isHkfFlavor()) {
            hideUnselected(binding.hkfBikingTextView, binding.hkfSelectedBikingMapLayout)
        } else {
            hideUnselected(binding.bikingTextView, binding.selectedBikingMapLayout)
        }
    }

    private fun refreshOpenStreet() {
        hideUnselected(binding.openStreetTextView, binding.selectedOpenStreetMapLayout)
    }

    private fun refreshSatellite() {
        hideUnselected(binding.satelliteTextView, binding.selectedSatelliteMapLayout)
    }

    private fun refreshSwissHike() {
        hideUnselected(binding.swissHikeTextView, binding.selectedSwissHikeMapLayout)
    }

    private fun refreshTfCycling() {
        hideUnselected(binding.tfCyclingMapTextView, binding.selectedTfCyclingMapLayout)
    }

    private fun refreshTfOutdoors() {
        hideUnselected(binding.tfOutdoorMapTextView, binding.selectedTfOutdoorsMapLayout)
    }

    private fun refreshBasic() {
        hideUnselected(binding.basicMapTextView, binding.selectedBasicMapLayout)
    }

    private fun refreshWinter() {
        hideUnselected(binding.winterMapTextView, binding.selectedWinterMapLayout)
    }

    private fun selectSatellite() {
        showSelected(binding.satelliteTextView, binding.selectedSatelliteMapLayout)
    }

    private fun selectOpenStreetMap() {
        showSelected(binding.openStreetTextView, binding.selectedOpenStreetMapLayout)
    }

    private fun selectWinter() {
        showSelected(binding.winterMapTextView, binding.selectedWinterMapLayout)
    }

    private fun selectBasic() {
        showSelected(binding.basicMapTextView, binding.selectedBasicMapLayout)
    }

    private fun selectTfOutdoors() {
        showSelected(binding.tfOutdoorMapTextView, binding.selectedTfOutdoorsMapLayout)
    }

    private fun selectTfCycling() {
        showSelected(binding.tfCyclingMapTextView, binding.selectedTfCyclingMapLayout)
    }

    // Unchecking the hiking maps switch here re-enters syncHkfOverlays, which then only hides that overlay
    private fun syncTfOverlays() {
        // Runs when syncHkfOverlays has just unchecked the bike switch: it hides the bike overlay,
        // clears the flag and skips the rest.
        if (wasBikeMapsCheckedBeforeSwitch) {
            mapLayersCallback.setUserBikeMapsDisplayed(false)
            wasBikeMapsCheckedBeforeSwitch = false
            return
        }

        // Trace: with hiking on, turning bike on sets the flag and unchecks hiking. The hiking
        // listener then hides the hiking overlay through syncHkfOverlays before the bike overlay
        // is requested below.
        if (binding.userHikingMapsSwitch.isChecked) {
            wasHikingMapsCheckedBeforeSwitch = true
            binding.userHikingMapsSwitch.isChecked = false
        }
        // Passes the switch state, so turning bike off by hand while hiking is off just hides it.
        // A refusal unchecks the switch, which re-enters this method with the flag clear and
        // requests false.
        val result = mapLayersCallback.setUserBikeMapsDisplayed(binding.userBikeMapsSwitch.isChecked)
        if (!result) {
            binding.userBikeMapsSwitch.isChecked = false
        }
    }

    // Unchecking the bike maps switch here re-enters syncTfOverlays, which then only hides that overlay
    private fun syncHkfOverlays() {
        // Runs when syncTfOverlays has unchecked hiking itself, so it only hides the hiking
        // overlay.
        if (wasHikingMapsCheckedBeforeSwitch) {
            mapLayersCallback.setUserHikingMapsDisplayed(false)
            wasHikingMapsCheckedBeforeSwitch = false
            return
        }

        // Turning hiking on while bike is on sets the flag first, so the bike listener fired by
        // this uncheck only hides the bike overlay.
        if (binding.userBikeMapsSwitch.isChecked) {
            wasBikeMapsCheckedBeforeSwitch = true
            binding.userBikeMapsSwitch.isChecked = false
        }
        // A refusal unchecks hiking, which re-enters this method and requests the hiking overlay
        // off.
        val result = mapLayersCallback.setUserHikingMapsDisplayed(binding.userHikingMapsSwitch.isChecked)
        if (!result) {
            binding.userHikingMapsSwitch.isChecked = false
        }
    }

    /**
     * Passing a null typeface drops any family set in the layout, as well as bold.
     */
    private fun setUnselected(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.grey))
        textView.setTypeface(null, Typeface.NORMAL)
    }

    private fun hideUnselected(textView: TextView, imageView: ImageView) {
        setUnselected(textView)
        imageView.setGone()
    }

    /**
     * These checks only ask the callback whether a layer may be chosen; isClassicLayerActive and
     * isClassicSelected send the same query.
     */
    private fun isSatelliteSelected(): Boolean {
        return mapLayersCallback.canSelectMapLayer("hkf_satellite")
    }

    private fun isClassicLayerActive(): Boolean {
        return mapLayersCallback.canSelectMapLayer("hkf_classic")
    }

    private fun isClassicSelected(): Boolean {
        return mapLayersCallback.canSelectMapLayer("hkf_classic")
    }

    private fun isBikeClassicSelected(): Boolean {
        return mapLayersCallback.canSelectMapLayer("hkf_bike_classic")
    }

    private fun isTfCyclingSelected(): Boolean {
        return mapLayersCallback.canSelectMapLayer("tf_cycling")
    }

    private fun isTfOutdoorsSelected(): Boolean {
        return mapLayersCallback.canSelectMapLayer("tf_outdoors")
    }

    /**
     * Used by restoreState; unlike the click path, it does not call onMapLayerSelected.
     */
    private fun selectLayer(layer: String) {
        updateLayer(layer)
    }
}
